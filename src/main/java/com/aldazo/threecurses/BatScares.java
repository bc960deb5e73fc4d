/*
 * Spawns short-lived bat flocks around a player inside their active Hall challenge, then flies
 * each bat every tick until it is discarded. tickPlayer turns the player's position into a room
 * key through room, and only keys that hasFlock accepts lead to startle. startle spawns the bats
 * and tags each one with its owner, run, level and remaining life. The room key is recorded under
 * BatRooms once at least one bat has spawned, so a room fires again only if that entry is cleared.
 * For each tagged bat, livingTick looks up the owner and calls advance, which counts the bat's
 * life down, steers it again, and discards it when the owner, level, run or bounds no longer
 * match.
 */
package com.aldazo.threecurses;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "threecurses")
public final class BatScares {
  /**
   * Starting value of CurseBatLife. advance subtracts one per call and discards the bat when the
   * count reaches zero, so a bat gets 89 steered ticks.
   */
  static final int LIFETIME = 90;

  /**
   * True only when the bat has a CurseBatOwner entry equal to owner, so untagged bats never match.
   */
  static boolean ownedBy(Bat bat, UUID owner) {
    CompoundTag tag = bat.getPersistentData();
    return tag.m_128403_("CurseBatOwner") && owner.equals(tag.m_128342_("CurseBatOwner"));
  }

  /**
   * Returns a key such as W0_1, or null. The x offset must be 5 to 19 blocks from origin on either
   * side, z must lie in [-23, 16), and y must be within 0.8 of one of the level's floor offsets.
   * For example, x=-7, z=-4 and a floor offset of 0 give W0_1, because z falls in the [-10, 0)
   * band.
   */
  static String room(ServerPlayer player, BlockPos origin, int level) {
    double x = player.m_20185_() - origin.m_123341_();
    double z = player.m_20189_() - origin.m_123343_();
    double y = player.m_20186_() - origin.m_123342_();
    if (Math.abs(x) < 5.0
        || Math.abs(x) > 19.0
        || z < -23.0
        || z >= 16.0) {
      return null;
    }
    for (int floor : HorrorDecor.floors(level)) {
      if (Math.abs(y - floor) < 0.8) {
        return (x < 0.0 ? "W" : "E")
            + floor + "_" + (z < -10.0 ? 0 : z < 0.0 ? 1 : z < 10.0 ? 2 : 3);
      }
    }
    return null;
  }

  /**
   * Only the second and fourth z bands (keys ending _1 and _3) hold flocks; a null key means the
   * player is outside every room.
   */
  static boolean hasFlock(String room) {
    return room != null && (room.endsWith("_1") || room.endsWith("_3"));
  }

  public static void tickPlayer(ServerPlayer player) {
    if (!player.m_6084_()
        || player.m_5833_()
        || !player.m_9236_().m_46472_().equals(Hall.DIMENSION)) {
      return;
    }
    AdventureData data = AdventureData.get(player.m_284548_());
    CompoundTag playerData = data.player(player.m_20148_());
    int level = playerData.m_128451_("Active");
    if (level < 0 || level > 2) {
      return;
    }
    String room = room(player, Challenges.origin(data, player.m_20148_(), level), level);
    if (!hasFlock(room)) {
      return;
    }
    // BatRooms holds the rooms already startled, and a true entry blocks another flock there.
    CompoundTag rooms = playerData.m_128469_("BatRooms");
    if (rooms.m_128471_(room)) {
      return;
    }
    // The room is marked only after a bat has actually spawned, so a spawn that is fully blocked
    // is tried again on later ticks; the tag is written back before data.m_77762_ is called.
    if (startle(player) > 0) {
      rooms.m_128379_(room, true);
      playerData.m_128365_("BatRooms", rooms);
      data.m_77762_();
    }
  }

  /**
   * Repeats the level, dimension and room checks, so it returns 0 outside a flock room no matter
   * who calls it; otherwise it returns the number of bats spawned.
   */
  static int startle(ServerPlayer player) {
    AdventureData data = AdventureData.get(player.m_284548_());
    CompoundTag playerData = data.player(player.m_20148_());
    int level = playerData.m_128451_("Active");
    if (level < 0
        || level > 2
        || !player.m_9236_().m_46472_().equals(Hall.DIMENSION)) {
      return 0;
    }
    BlockPos origin = Challenges.origin(data, player.m_20148_(), level);
    if (!hasFlock(room(player, origin, level))) {
      return 0;
    }
    // Counts this player's bats inside the challenge box, which spans origin offsets -23..24,
    // -8..19 and -26..27.
    int existing = 0;
    for (Bat bat : player.m_284548_().m_45976_(Bat.class,
        new AABB(origin.m_7918_(-23, -8, -26), origin.m_7918_(24, 19, 27)))) {
      if (ownedBy(bat, player.m_20148_())) {
        existing++;
      }
    }
    if (existing >= 6) {
      return 0;
    }
    int spawned = 0;
    // Spawns up to three bats but stops once owned bats reach six; for example, 4 existing bats
    // allow only 2 more.
    for (int i = 0; i < 3 && existing + spawned < 6; i++) {
      Bat bat = EntityType.f_20549_.m_20615_(player.m_9236_());
      if (bat == null) {
        continue;
      }
      // Bats appear on the player's side of origin's x, fanned out 1.3, 1.7 and 2.1 blocks outward
      // at z offsets -0.8, 0 and +0.8, and 1.3 blocks up.
      double side = player.m_20185_() < origin.m_123341_() ? -1.0 : 1.0;
      bat.m_7678_(player.m_20185_() + side * (1.3 + i * 0.4),
          player.m_20186_() + 1.3, player.m_20189_() + (i - 1) * 0.8, 0.0F, 0.0F);
      // A bat that fails this check is never added and does not count toward spawned.
      if (!player.m_9236_().m_45756_(bat, bat.m_20191_())) {
        continue;
      }
      bat.m_21557_(true);
      bat.m_20242_(true);
      bat.m_20331_(true);
      bat.m_27456_(false);
      CompoundTag tag = bat.getPersistentData();
      tag.m_128362_("CurseBatOwner", player.m_20148_());
      tag.m_128362_("CurseBatRun", playerData.m_128342_("RunId"));
      tag.m_128405_("CurseBatLevel", level);
      tag.m_128405_("CurseBatLife", LIFETIME);
      // Steered before it is added, so the bat starts out already moving away from the player.
      steer(bat, player);
      player.m_284548_().m_7967_(bat);
      spawned++;
    }
    if (spawned > 0) {
      player.m_6330_(SoundEvents.f_11735_, SoundSource.AMBIENT,
          0.8F, 1.25F);
    }
    return spawned;
  }

  /**
   * Velocity has length 0.32 and points horizontally away from the player, with a fixed 0.8
   * vertical part added before normalising. When either flag is set, random jitter replaces it: up
   * to ±0.3 horizontally and ±0.15 vertically. Yaw follows the velocity through atan2, minus 90
   * degrees.
   */
  private static void steer(Bat bat, ServerPlayer player) {
    Vec3 away = bat.m_20182_().m_82546_(player.m_20182_());
    Vec3 desired = new Vec3(away.f_82479_, 0.8, away.f_82481_).m_82541_().m_82490_(0.32);
    if (bat.f_19862_ || bat.f_19863_) {
      desired = new Vec3((bat.m_217043_().m_188500_() - 0.5) * 0.6,
          (bat.m_217043_().m_188500_() - 0.5) * 0.3,
          (bat.m_217043_().m_188500_() - 0.5) * 0.6);
    }
    bat.m_20256_(desired);
    bat.m_146922_((float) (Math.atan2(desired.f_82481_, desired.f_82479_) * 180.0 / Math.PI)
        - 90.0F);
  }

  static boolean advance(Bat bat, ServerPlayer player) {
    CompoundTag tag = bat.getPersistentData();
    // A null or failed owner, a different level object, or a lost ownership match removes the bat
    // immediately.
    if (player == null
        || !player.m_6084_()
        || player.m_9236_() != bat.m_9236_()
        || !ownedBy(bat, player.m_20148_())) {
      bat.m_146870_();
      return false;
    }
    CompoundTag playerData = AdventureData.get(player.m_284548_()).player(player.m_20148_());
    int level = tag.m_128451_("CurseBatLevel");
    BlockPos origin = Challenges.origin(AdventureData.get(player.m_284548_()),
        player.m_20148_(), level);
    int life = tag.m_128451_("CurseBatLife") - 1;
    // The bat is also removed when its life runs out, when the player's Active level or RunId
    // differs from the ones it was tagged with, or when it leaves ±21 in x, ±24 in z, or passes
    // origin z+16.
    if (life <= 0
        || playerData.m_128451_("Active") != level
        || !playerData.m_128403_("RunId")
        || !playerData.m_128342_("RunId").equals(tag.m_128342_("CurseBatRun"))
        || Math.abs(bat.m_20185_() - origin.m_123341_()) > 21.0
        || Math.abs(bat.m_20189_() - origin.m_123343_()) > 24.0
        || bat.m_20189_() > origin.m_123343_() + 16) {
      bat.m_146870_();
      return false;
    }
    tag.m_128405_("CurseBatLife", life);
    steer(bat, player);
    if (life == 70 || life == 40) {
      player.m_6330_(SoundEvents.f_11731_,
          SoundSource.AMBIENT, 0.7F, 1.35F);
    }
    return true;
  }

  @SubscribeEvent
  public static void livingTick(LivingEvent.LivingTickEvent event) {
    // Only handles bats on levels where f_46443_ is false.
    if (!(event.getEntity() instanceof Bat bat) || bat.m_9236_().f_46443_) {
      return;
    }
    // advance handles a null owner lookup by discarding the bat.
    if (bat.getPersistentData().m_128403_("CurseBatOwner")) {
      advance(bat, bat.m_9236_().m_7654_().m_6846_().m_11259_(
          bat.getPersistentData().m_128342_("CurseBatOwner")));
    }
  }
}
