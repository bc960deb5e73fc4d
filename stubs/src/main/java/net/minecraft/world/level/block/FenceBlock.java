// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.*;

public class FenceBlock extends Block {
    public static final BooleanProperty f_52309_ = BooleanProperty.m_61465_("north"), f_52310_ = BooleanProperty.m_61465_("east"),
            f_52311_ = BooleanProperty.m_61465_("south"), f_52312_ = BooleanProperty.m_61465_("west");
    /**
     * Always the bare post shape; Minecraft's fence adds arms on connected sides.
     */
    public FenceBlock(BlockBehaviour.Properties p) { super(p.shape(6, 0, 6, 10, 16, 10)); }
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(f_52309_, f_52310_, f_52311_, f_52312_); }
}
