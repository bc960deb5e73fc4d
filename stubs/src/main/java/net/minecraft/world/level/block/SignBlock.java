// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public abstract class SignBlock extends BaseEntityBlock {
    /**
     * Forces no collision and this box here, unlike Minecraft, which keeps the properties as
     * passed and returns the box from its shape method.
     */
    protected SignBlock(BlockBehaviour.Properties p) { super(p.m_60910_().shape(4, 0, 4, 12, 16, 12)); }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new SignBlockEntity(pos, state); }
}
