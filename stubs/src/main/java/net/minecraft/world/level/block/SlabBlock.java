// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class SlabBlock extends Block {
    public static final EnumProperty<SlabType> f_56353_ = EnumProperty.m_61594_("type", SlabType.class,
            java.util.List.of(SlabType.BOTTOM, SlabType.TOP, SlabType.DOUBLE));
    public SlabBlock(BlockBehaviour.Properties p) { super(p); }
    /**
     * Type only; Minecraft's slab also has waterlogged.
     */
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(f_56353_); }
    @Override public VoxelShape m_5940_(BlockState s, BlockGetter level, BlockPos pos, CollisionContext c) {
        return switch (s.m_61143_(f_56353_)) {
            case TOP -> m_49796_(0, 8, 0, 16, 16, 16);
            case BOTTOM -> m_49796_(0, 0, 0, 16, 8, 16);
            case DOUBLE -> m_49796_(0, 0, 0, 16, 16, 16);
        };
    }
}
