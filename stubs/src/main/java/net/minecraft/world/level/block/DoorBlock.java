// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Two-high door; a closed door is a 3-pixel panel on the side opposite its facing, an open one swings to its hinge side. */
public class DoorBlock extends Block {
    public static final EnumProperty<Direction> f_52726_ = EnumProperty.m_61594_("facing", Direction.class, List.of(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST));
    public static final BooleanProperty f_52727_ = BooleanProperty.m_61465_("open");
    public static final EnumProperty<DoorHingeSide> f_52728_ = EnumProperty.m_61594_("hinge", DoorHingeSide.class, List.of(DoorHingeSide.LEFT, DoorHingeSide.RIGHT));
    public static final EnumProperty<DoubleBlockHalf> f_52730_ = EnumProperty.m_61594_("half", DoubleBlockHalf.class, List.of(DoubleBlockHalf.LOWER, DoubleBlockHalf.UPPER));
    private final boolean openByHand;

    public DoorBlock(BlockBehaviour.Properties p, boolean openByHand) { super(p.m_60955_()); this.openByHand = openByHand; }
    /**
     * No powered property, unlike Minecraft's door, which keeps one for redstone.
     */
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(f_52726_, f_52727_, f_52728_, f_52730_); }

    @Override public VoxelShape m_5940_(BlockState s, BlockGetter level, BlockPos pos, CollisionContext c) {
        Direction facing = s.m_61143_(f_52726_);
        Direction side = !s.m_61143_(f_52727_) ? facing.m_122424_()
                : s.m_61143_(f_52728_) == DoorHingeSide.LEFT ? clockwise(facing) : clockwise(facing).m_122424_();
        return switch (side) {
            case NORTH -> m_49796_(0, 0, 0, 16, 16, 3);
            case SOUTH -> m_49796_(0, 0, 13, 16, 16, 16);
            case WEST -> m_49796_(0, 0, 0, 3, 16, 16);
            default -> m_49796_(13, 0, 0, 16, 16, 16);
        };
    }
    private static Direction clockwise(Direction d) {
        return switch (d) { case NORTH -> Direction.EAST; case EAST -> Direction.SOUTH; case SOUTH -> Direction.WEST; default -> Direction.NORTH; };
    }

    /** A hand-opened door toggles both halves. */
    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!openByHand) return InteractionResult.PASS;
        m_153165_(player, level, state, pos, !state.m_61143_(f_52727_));
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /** Opens or closes both halves; a change makes a block_open/block_close game event. */
    public void m_153165_(Entity cause, Level level, BlockState state, BlockPos pos, boolean open) {
        if (!state.m_60713_(this) || state.m_61143_(f_52727_) == open) return;
        BlockPos other = state.m_61143_(f_52730_) == DoubleBlockHalf.LOWER ? pos.m_7494_() : pos.m_7495_();
        // Both halves are set here and no sound is played; Minecraft sets only this half, plays
        // the door sound and lets the other half follow through its neighbour shape update.
        level.m_7731_(pos, state.m_61124_(f_52727_, open), 10);
        BlockState second = level.m_8055_(other);
        if (second.m_60713_(this)) level.m_7731_(other, second.m_61124_(f_52727_, open), 10);
        level.gameEvent(cause, open ? GameEvent.f_157796_ : GameEvent.f_157793_, Vec3.m_82512_(pos));
    }
}
