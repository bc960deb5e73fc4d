// Stand-in for the Forge host: written from the mod's calls.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.IEventBus;

public final class MinecraftForge {
    /** The FORGE bus: game events posted by the host. */
    public static final IEventBus EVENT_BUS = new IEventBus();

    private MinecraftForge() {}
}
