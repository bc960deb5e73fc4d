// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.*;

public class StandingSignBlock extends SignBlock {
    public static final IntegerProperty f_56987_ = IntegerProperty.m_61631_("rotation", 0, 15);
    public StandingSignBlock(BlockBehaviour.Properties p) { super(p); }
    /**
     * Rotation only, without Minecraft's waterlogged property.
     */
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(f_56987_); }
}
