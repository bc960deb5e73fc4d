// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.*;

public class LanternBlock extends Block {
    public static final BooleanProperty f_153459_ = BooleanProperty.m_61465_("hanging");
    public LanternBlock(BlockBehaviour.Properties p) { super(p); }
    /**
     * Full-cube shape and no waterlogged property, unlike Minecraft's small lantern.
     */
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(f_153459_); }
}
