// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Makes the renderer for one block entity type (called once when the client starts). */
@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> create(Context context);

    class Context {
        public final BlockRenderDispatcher blocks;

        public Context(BlockRenderDispatcher blocks) { this.blocks = blocks; }
    }
}
