/*
 * Defines a curse altar block that cannot be broken and has a lit state giving light level 15 and
 * dust particles in the curse's colour. illuminate() switches the altar at this curse's fixed hall
 * position to lit, pushes the change to clients, and resyncs the matching brazier. Right-clicks
 * from a server player at the right altar are routed either to Challenges.offer or to a chat hint.
 */
package com.aldazo.threecurses;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.joml.Vector3f;

public final class GemAltarBlock extends Block {
    public static final BooleanProperty LIT = BooleanProperty.m_61465_("lit");
    /**
     * The curse index selects the altar's position, its gem item and its particle colour.
     */
    final int curse;
    /**
     * A destroy time of -1 makes the block unbreakable, and 3,600,000 blast resistance keeps
     * explosions off it. Light follows LIT and the default state is unlit.
     */
    public GemAltarBlock(int curse) { super(BlockBehaviour.Properties.m_60926_(Blocks.f_50080_)
            .m_60913_(-1, 3_600_000F).m_60953_(s -> s.m_61143_(LIT)?15:0).m_222994_()); this.curse=curse;
        m_49959_(f_49792_.m_61090_().m_61124_(LIT,false)); }
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(LIT); }
    /**
     * Does nothing when the block at the altar position is not this curse's altar. Flag 3 updates
     * neighbours and clients, and the extra calls make sure tracking clients see the new state
     * before the brazier syncs.
     */
    static void illuminate(ServerLevel level, int curse) {
        BlockPos position=Hall.altarPos(curse); BlockState old=level.m_8055_(position);
        if (!old.m_60713_(Hall.altarBlock(curse))) return;
        BlockState lit=old.m_61124_(LIT,true); level.m_7731_(position,lit,3);
        level.m_7726_().m_7827_().m_7174_(position); level.m_7260_(position,old,lit,3); CurseBrazierBlock.sync(level,curse);
    }
    /**
     * Client-side display tick that runs only while lit. Colour components per curse are (1, 0.05,
     * 0.05) for 0, (0.15, 0.9, 1) for 1, and (0.7, 0.05, 1) otherwise. Particles rise slowly from
     * the middle 0.6 of the top face.
     */
    @Override public void m_214162_(BlockState state, Level level, BlockPos position, RandomSource random) {
        if (!state.m_61143_(LIT)) return;
        Vector3f gem = new Vector3f(curse == 0 ? 1 : curse == 1 ? 0.15F : 0.7F, curse == 1 ? 0.9F : 0.05F, curse == 0 ? 0.05F : 1);
        level.m_7106_(new DustParticleOptions(gem, 1.0F), position.m_123341_()+0.2+random.m_188500_()*0.6,
                position.m_123342_()+1.05, position.m_123343_()+0.2+random.m_188500_()*0.6, 0,0.01,0); }
    /**
     * A gem is accepted only if GemRun for this curse exists and Challenges.owns ties the stack to
     * that run. An empty hand works only when bits 0 to 2 of Offered are all set, so Offered 5
     * (binary 101) is refused and 7 is accepted.
     */
    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos position, Player player, InteractionHand hand, BlockHitResult hit) {
        if (player instanceof ServerPlayer serverPlayer && level.m_46472_().equals(Hall.DIMENSION) && position.equals(Hall.altarPos(curse))) {
            ItemStack held = serverPlayer.m_21120_(hand);
            CompoundTag data = AdventureData.get(serverPlayer.m_284548_()).player(serverPlayer.m_20148_());
            if (held.m_150930_(Challenges.gem(curse))) {
                if (!data.m_128403_("GemRun"+curse) || !Challenges.owns(held, serverPlayer.m_20148_(), data.m_128342_("GemRun"+curse)))
                    Challenges.tell(serverPlayer, "Only your recovered gem from this curse can be offered here.");
                else Challenges.offer(serverPlayer, curse);
            } else if (held.m_41619_() && (data.m_128451_("Offered")&7)==7) Challenges.offer(serverPlayer, curse);
            else Challenges.tell(serverPlayer, "This altar accepts only the " + new ItemStack(Challenges.gem(curse)).m_41786_().getString() + ". Hold the matching gem and right-click.");
        }
        // Reports success on the client and consume on the server, whichever branch ran.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
