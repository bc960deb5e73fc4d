// Stand-in for the Forge host: written from the mod's calls.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

/** Posted on the MOD bus once per registry; DeferredRegisters fill their entries from it. */
public class RegisterEvent extends Event {
    private final IForgeRegistry<?> registry;

    public RegisterEvent(IForgeRegistry<?> registry) { this.registry = registry; }

    public IForgeRegistry<?> getRegistry() { return registry; }
}
