// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.Entity;

/** A renderer whose model its layers draw over. */
public interface RenderLayerParent<T extends Entity, M extends EntityModel<T>> {
    M getModel();
}
