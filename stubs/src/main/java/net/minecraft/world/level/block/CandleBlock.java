// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.*;

public class CandleBlock extends Block {
    public static final IntegerProperty f_152790_ = IntegerProperty.m_61631_("candles", 1, 4);
    public static final BooleanProperty f_152791_ = BooleanProperty.m_61465_("lit");
    public CandleBlock(BlockBehaviour.Properties p) { super(p.m_60953_(s -> s.m_61143_(f_152791_) ? 3 * s.m_61143_(f_152790_) : 0)); }
    /**
     * Only candles and lit are defined; Minecraft's candle also has a waterlogged property.
     */
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(f_152790_, f_152791_); }
}
