/*
 * Forge event handlers that keep the Hall dimension intact and drive the death-and-recovery path
 * of a curse run. A death during an active run fails the run, which sets ReturnAfterDeath. The
 * drops handler only acts once that flag is set: it moves the kept drops into the player's
 * Recovery list and clears the world drops. On respawn or login, recover returns those items into
 * the inventory, and anything that does not fit stays stored with the flag still set for the next
 * attempt.
 */
package com.aldazo.threecurses;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered by mod id, so the static handlers below subscribe without being registered by hand.
 */
@Mod.EventBusSubscriber(modid="threecurses")
public class AdventureEvents {
    /**
     * Breaking is canceled for any block in the Hall dimension, whoever breaks it.
     */
    @SubscribeEvent public static void protectBreak(BlockEvent.BreakEvent e){if(e.getLevel() instanceof ServerLevel l&&l.m_46472_().equals(Hall.DIMENSION))e.setCanceled(true);}
    @SubscribeEvent public static void protectPlace(BlockEvent.EntityPlaceEvent e){if(e.getLevel() instanceof ServerLevel l&&l.m_46472_().equals(Hall.DIMENSION))e.setCanceled(true);}
    /**
     * The explosion still fires, but with both lists emptied it touches no blocks or entities in
     * the Hall.
     */
    @SubscribeEvent public static void protectExplosion(ExplosionEvent.Detonate e){if(e.getLevel().m_46472_().equals(Hall.DIMENSION)){e.getAffectedBlocks().clear(); e.getAffectedEntities().clear();}}

    // True for a curse item bound to this player and to their current run.
    static boolean failedGem(ItemStack stack,CompoundTag data,UUID player){CompoundTag tag=stack.m_41783_(); return tag!=null&&tag.m_128403_("CurseOwner")&&tag.m_128342_("CurseOwner").equals(player)&&tag.m_128403_("CurseRun")&&data.m_128403_("RunId")&&tag.m_128342_("CurseRun").equals(data.m_128342_("RunId"));}

    /**
     * This handler runs at lowest priority and skips canceled deaths, so a death stopped by
     * another handler does not fail the run. CrownEffects is removed on every player death, even
     * with no active run. Curse 2 also ends the witch ritual and clears guardians. Clues are
     * removed before fail resets Active, and music is synced after it.
     */
    @SubscribeEvent(priority=EventPriority.LOWEST) public static void death(LivingDeathEvent e){if(e.isCanceled()||!(e.getEntity() instanceof ServerPlayer p))return; AdventureData data=AdventureData.get(p.m_284548_()); CompoundTag d=data.player(p.m_20148_()); d.m_128473_("CrownEffects"); data.m_77762_(); if(d.m_128451_("Active")>=0){if(d.m_128451_("Active")==2){WitchRitual.cancel(p); Challenges.clearGuardians(Hall.level(p),p.m_20148_());} RunSupplies.removeClues(p); data.fail(p.m_20148_()); InstanceMusic.sync(p);}}

    /**
     * Entries are appended to any existing Recovery list, so leftovers from an unfinished recovery
     * are kept. Ritual ingredients, parchment and this run's curse items are excluded, and all
     * drops are then cleared, so excluded items are lost. For example, dropping a sword, a
     * parchment and the run's gem stores only the sword.
     */
    @SubscribeEvent(priority=EventPriority.LOWEST) public static void drops(LivingDropsEvent e){if(e.isCanceled()||!(e.getEntity() instanceof ServerPlayer p))return; AdventureData data=AdventureData.get(p.m_284548_()); CompoundTag d=data.player(p.m_20148_()); if(!d.m_128471_("ReturnAfterDeath"))return; ListTag keep=d.m_128437_("Recovery",10); for(ItemEntity item:e.getDrops()){ItemStack stack=item.m_32055_(); if(!WitchRitual.ingredient(stack)&&!stack.m_150930_(ThreeCurses.PARCHMENT.get())&&!failedGem(stack,d,p.m_20148_())) keep.add(stack.m_41739_(new CompoundTag()));}d.m_128365_("Recovery",keep); e.getDrops().clear(); data.m_77762_();}
    /**
     * Recovery runs before reconcile, so reconcile sees the inventory with the returned items
     * already in it.
     */
    @SubscribeEvent public static void respawn(PlayerEvent.PlayerRespawnEvent e){if(e.getEntity() instanceof ServerPlayer p){recover(p); RunSupplies.reconcile(p);}}
    /**
     * AdventureStart.login runs for every server player. Recovery, reconcile, music sync and the
     * Hall rebuild run only when m_6084_ passes, so they are skipped for a player who logs in
     * while dead and are left to the respawn handler.
     */
    @SubscribeEvent public static void login(PlayerEvent.PlayerLoggedInEvent e){if(e.getEntity() instanceof ServerPlayer p)AdventureStart.login(p); if(e.getEntity() instanceof ServerPlayer p&&p.m_6084_()){recover(p); RunSupplies.reconcile(p); InstanceMusic.sync(p); if(p.m_9236_().m_46472_().equals(Hall.DIMENSION))Hall.build(p.m_284548_());}}

    // Returns stored belongings after a failed run; whatever does not fit stays stored for the next attempt.
    static void recover(ServerPlayer p){AdventureData data=AdventureData.get(p.m_284548_()); CompoundTag d=data.player(p.m_20148_()); if(!d.m_128471_("ReturnAfterDeath")||Hall.level(p)==null)return; Hall.respawn(p); Challenges.clearGuardians(Hall.level(p),p.m_20148_()); for(int i=0;i<p.m_150109_().m_6643_();i++) if(failedGem(p.m_150109_().m_8020_(i),d,p.m_20148_())) p.m_150109_().m_6836_(i,ItemStack.f_41583_); ListTag remaining=new ListTag(); for(Tag t:d.m_128437_("Recovery",10)){ItemStack stack=ItemStack.m_41712_((CompoundTag)t); if(stack.m_150930_(ThreeCurses.PARCHMENT.get()))continue; p.m_150109_().m_36054_(stack); if(!stack.m_41619_())remaining.add(stack.m_41739_(new CompoundTag()));}d.m_128365_("Recovery",remaining); d.m_128379_("ReturnAfterDeath",!remaining.isEmpty()); data.m_77762_(); p.m_150109_().m_6596_(); p.f_36096_.m_38946_(); p.m_213846_(Component.m_237113_(remaining.isEmpty()?"The challenge has failed. Your belongings have been recovered. Your previous progress is safe.":"Free inventory space and rejoin to recover the remaining belongings safely."));}
}
