// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

/** Names one model layer: a model id plus the layer within it ("main"). */
public record ModelLayerLocation(ResourceLocation model, String layer) {
    @Override public String toString() { return model + "#" + layer; }
}
