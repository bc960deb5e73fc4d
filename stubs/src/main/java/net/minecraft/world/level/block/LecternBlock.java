// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.LecternBlockEntity;

public class LecternBlock extends BaseEntityBlock {
    public static final EnumProperty<Direction> f_54465_ = EnumProperty.m_61594_("facing", Direction.class, List.of(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST));
    public static final BooleanProperty f_54467_ = BooleanProperty.m_61465_("has_book");
    public LecternBlock(BlockBehaviour.Properties p) { super(p.shape(0, 0, 0, 16, 14, 16)); }
    /**
     * No powered property, which Minecraft's lectern uses to send a redstone pulse on page turns.
     */
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(f_54465_, f_54467_); }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new LecternBlockEntity(pos, state); }
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
}
