// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** A block that gets a block entity when placed in a level. */
public interface EntityBlock {
    BlockEntity m_142194_(BlockPos pos, BlockState state);
}
