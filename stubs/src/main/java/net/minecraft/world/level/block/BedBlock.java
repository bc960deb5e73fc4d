// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.*;

/** Flattened: the stand-in bed keeps no block entity. */
public class BedBlock extends Block {
    public static final EnumProperty<Direction> f_54117_ = EnumProperty.m_61594_("facing", Direction.class, List.of(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST));
    public static final EnumProperty<BedPart> f_49440_ = EnumProperty.m_61594_("part", BedPart.class, List.of(BedPart.FOOT, BedPart.HEAD));
    public BedBlock(BlockBehaviour.Properties p) { super(p.shape(0, 0, 0, 16, 9, 16)); }
    /**
     * Only facing and part are defined here; vanilla beds also have an occupied property, so
     * loadLevel drops a saved occupied value.
     */
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(f_54117_, f_49440_); }
}
