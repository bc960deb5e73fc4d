// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;

/** A kind of status effect, known by its id. */
public class MobEffect {
    private final ResourceLocation id;
    public MobEffect(ResourceLocation id) { this.id = id; }
    public ResourceLocation id() { return id; }
    @Override public String toString() { return id.toString(); }
}
