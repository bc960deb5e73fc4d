package com.aldazo.threecurses;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.VanillaGameEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Turns noises a player makes inside their active challenge into
 * something the nearby Guardians can hear.
 */
@Mod.EventBusSubscriber(modid = "threecurses")
public final class ButcherHearing {
  /**
   * Radius each noise carries to Guardian.hear; chests are loudest at 96, plain steps quietest at
   * 38.
   */
  public enum Noise {
    STEP(38.0),
    SPRINT(56.0),
    LANDING(56.0),
    DOOR(64.0),
    CHEST(96.0),
    INTERACTION(48.0),
    PROJECTILE(64.0),
    KNOCK(48.0);         // left-clicking a block

    final double radius;

    Noise(double radius) {
      this.radius = radius;
    }
  }

  /** Reports a noise at a position to the Guardians around the player's
      active challenge. Creative and spectator players make no noise, and
      noises outside the challenge area are ignored. Returns how many
      Guardians heard it. */
  public static int emit(ServerPlayer player, Vec3 position, Noise noise) {
    if (!player.m_9236_().m_46472_().equals(Hall.DIMENSION)
        || player.m_7500_()
        || player.m_5833_()) {
      return 0;
    }
    AdventureData data = AdventureData.get(player.m_284548_());
    CompoundTag playerData = data.player(player.m_20148_());
    // Only challenge levels 0 to 2 can be active.
    int active = playerData.m_128451_("Active");
    if (active < 0 || active > 2) {
      return 0;
    }
    BlockPos origin = Challenges.origin(data, player.m_20148_(), active);
    // Allowed area relative to the origin: |dx| ≤ 21, |dz| ≤ 24 and dz ≤ 16, the same limits
    // BatScares uses for its bats.
    if (Math.abs(position.f_82479_ - origin.m_123341_()) > 21.0
        || Math.abs(position.f_82481_ - origin.m_123343_()) > 24.0
        || position.f_82481_ > origin.m_123343_() + 16) {
      return 0;
    }
    int heard = 0;
    // The search box is 2 blocks wider than that area, so Guardians just outside it still get a
    // chance to hear.
    for (Guardian guardian
        : player.m_284548_().m_45976_(Guardian.class, new AABB(
            origin.m_7918_(-23, -8, -26), origin.m_7918_(24, 18, 27)))) {
      if (guardian.hear(player, position, noise)) {
        heard++;
      }
    }
    return heard;
  }

  /** Maps vanilla game events caused by a player to noises. */
  @SubscribeEvent(priority = EventPriority.LOWEST)
  public static void gameEvent(VanillaGameEvent event) {
    if (event.isCanceled()
        || !(event.getCause() instanceof ServerPlayer player)
        || event.getLevel() != player.m_9236_()) {
      return;
    }
    GameEvent type = event.getVanillaEvent();
    Noise noise = null;
    // Two event types count as footsteps.
    if (type == GameEvent.f_157785_ || type == GameEvent.f_157786_) {
      if (player.m_6047_()) {
        return; // sneaking makes no footstep noise
      }
      // Sprinting turns a step into the louder SPRINT noise.
      noise = player.m_20142_() ? Noise.SPRINT : Noise.STEP;
    } else if (type == GameEvent.f_157770_
        || type == GameEvent.f_157784_) {
      noise = Noise.LANDING;
    } else if (type == GameEvent.f_157796_
        || type == GameEvent.f_157793_) {
      noise = Noise.DOOR;
    } else if (type == GameEvent.f_157778_
        || type == GameEvent.f_157812_) {
      noise = Noise.PROJECTILE;
    } else if (type == GameEvent.f_223702_
        || type == GameEvent.f_223703_
        || type == GameEvent.f_223706_
        || type == GameEvent.f_157810_) {
      noise = Noise.INTERACTION;
    }
    // Event types not listed above make no noise.
    if (noise != null) {
      emit(player, event.getEventPosition(), noise);
    }
  }

  /** Starting to left-click a block knocks on it. */
  @SubscribeEvent(priority = EventPriority.LOWEST)
  public static void knock(PlayerInteractEvent.LeftClickBlock event) {
    // Only the START action counts, so one click knocks once.
    if (!(event.getEntity() instanceof ServerPlayer player)
        || event.getAction() != PlayerInteractEvent.LeftClickBlock.Action.START) {
      return;
    }
    emit(player, Vec3.m_82512_(event.getPos()), Noise.KNOCK);
  }
}
