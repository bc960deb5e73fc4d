// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.*;

public class StairBlock extends Block {
    public static final EnumProperty<Direction> f_56841_ = EnumProperty.m_61594_("facing", Direction.class, List.of(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST));
    public StairBlock(BlockBehaviour.Properties p) { super(p); }
    /**
     * Facing only, full cube; Minecraft's stairs add half, shape and waterlogged.
     */
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(f_56841_); }
}
