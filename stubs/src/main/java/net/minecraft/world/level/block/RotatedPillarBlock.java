// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.*;

public class RotatedPillarBlock extends Block {
    /**
     * Y is listed first so that it becomes the default state; Minecraft lists X, Y, Z and sets Y
     * in the constructor.
     */
    public static final EnumProperty<Direction.Axis> f_55923_ = EnumProperty.m_61594_("axis", Direction.Axis.class,
            java.util.List.of(Direction.Axis.Y, Direction.Axis.X, Direction.Axis.Z));
    public RotatedPillarBlock(BlockBehaviour.Properties p) { super(p); }
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(f_55923_); }
}
