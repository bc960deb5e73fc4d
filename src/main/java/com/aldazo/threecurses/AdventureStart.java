/*
 * Sends new players into the Hall automatically, once per world, after a short delay. login()
 * checks the config and eligibility, then queues a Pending request for a player with no saved
 * player file or with an entry already marked pending. The server tick retries entry every 10
 * ticks from readyAt until it succeeds or the deadline passes. Requests live only in the in-memory
 * PENDING map and are dropped on logout, death, ineligibility and server stop. The saved HANDLED
 * flag stops later logins from queueing again.
 */
package com.aldazo.threecurses;

import com.mojang.logging.LogUtils;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

@Mod.EventBusSubscriber(modid = "threecurses")
public final class AdventureStart {
  /**
   * Set once automatic entry has been settled either way; eligible() rejects any player who has
   * it.
   */
  static final String HANDLED = "InitialHallEntryHandled";
  /**
   * Set only when entry actually took the player into the Hall.
   */
  static final String COMPLETED = "InitialHallEntryCompleted";
  /**
   * Number of ticks between login and the first entry attempt.
   */
  static final int DELAY = 20;
  /**
   * Number of ticks after login before the attempt is given up: 400 ticks, or 20 seconds at 20
   * ticks per second.
   */
  static final int TIMEOUT = 400;
  /**
   * Keyed by player UUID, so a new login replaces any earlier request.
   */
  private static final Map<UUID, Pending> PENDING = new HashMap<>();
  private static final Logger LOGGER = LogUtils.getLogger();

  /**
   * The player object is kept so the tick can spot a replaced or disconnected instance; readyAt
   * and deadline are server tick counts.
   */
  private record Pending(ServerPlayer player, int readyAt, int deadline) {
  }

  /**
   * Only a living player outside the Hall with no adventure history qualifies. The player must not
   * be handled or awaiting a return after death, must have Active below zero and no Return entry,
   * and must have no completed or offered gems.
   */
  static boolean eligible(ServerPlayer player) {
    CompoundTag tag = AdventureData.get(player.m_284548_()).player(player.m_20148_());
    return player.m_6084_() && !tag.m_128471_(HANDLED) && !tag.m_128471_("ReturnAfterDeath")
        && tag.m_128451_("Active") < 0 && !tag.m_128441_("Return") && tag.m_128451_("Completed") == 0
        && tag.m_128451_("Offered") == 0 && !player.m_9236_().m_46472_().equals(Hall.DIMENSION);
  }

  /**
   * Clears the pending flag along with setting HANDLED, so an interrupted entry is not resumed at
   * the next login.
   */
  private static void handled(ServerPlayer player, boolean completed) {
    AdventureData data = AdventureData.get(player.m_284548_());
    CompoundTag tag = data.player(player.m_20148_());
    tag.m_128379_(HANDLED, true);
    tag.m_128473_("InitialHallEntryPending");
    if (completed) tag.m_128379_(COMPLETED, true);
    data.m_77762_();
  }

  /**
   * A save counts as existing if either of two files named by the player's UUID, a .dat or a
   * .json, exists in the world's storage.
   */
  static boolean existingSave(ServerPlayer player) {
    Path dataFile = player.f_8924_.m_129843_(LevelResource.f_78176_)
        .resolve(player.m_20148_() + ".dat");
    Path jsonFile = player.f_8924_.m_129843_(LevelResource.f_78175_)
        .resolve(player.m_20148_() + ".json");
    return Files.isRegularFile(dataFile) || Files.isRegularFile(jsonFile);
  }

  public static void login(ServerPlayer player) {
    // Any earlier request for this UUID is dropped first, so a relog starts over.
    PENDING.remove(player.m_20148_());
    AdventureData data = AdventureData.get(player.m_284548_());
    CompoundTag tag = data.player(player.m_20148_());
    // Disabled or ineligible: mark as handled, which also drops any resumable request.
    if (!AdventureStartConfig.AUTO_START_ENABLED.get() || !eligible(player)) { handled(player, false); return; }
    if (!existingSave(player) || tag.m_128471_("InitialHallEntryPending")) {
      // New players, or ones whose earlier entry was interrupted, are queued
      // for automatic entry with a fresh delay and timeout.
      tag.m_128379_("InitialHallEntryPending", true); data.m_77762_();
      // Uses the server tick count: a login at tick 1000 gives readyAt 1020 and deadline 1400.
      int now = player.f_8924_.m_129921_();
      PENDING.put(player.m_20148_(), new Pending(player, now + DELAY, now + TIMEOUT));
    } else handled(player, false); // Established saves keep their current location.
  }

  /**
   * Returns true when the request is finished, either because the player is no longer eligible or
   * because startAdventure succeeded. False keeps the request queued for the next retry.
   */
  static boolean enter(ServerPlayer player) {
    if (!eligible(player)) { handled(player, false); return true; }
    if (!Hall.startAdventure(player)) return false;
    handled(player, true);
    LOGGER.info("Started The Three Curses Adventure for {} in the Hall of Curses",
        player.m_36316_().getName());
    return true;
  }

  @SubscribeEvent
  public static void tick(TickEvent.ServerTickEvent event) {
    if (event.phase != TickEvent.Phase.END) return;
    MinecraftServer server = event.getServer();
    int now = server.m_129921_();
    var iterator = PENDING.entrySet().iterator();
    while (iterator.hasNext()) {
      Pending pending = iterator.next().getValue();
      ServerPlayer player = pending.player();
      // Requests whose player belongs to a different server are skipped and left in the map.
      if (player.f_8924_ != server) continue;
      if (server.m_6846_().m_11259_(player.m_20148_()) != player || player.m_9232_()) {
        // Drop requests for disconnected or replaced player objects.
        iterator.remove(); continue;
      }
      if (!eligible(player) || !AdventureStartConfig.AUTO_START_ENABLED.get()) {
        handled(player, false); iterator.remove(); continue;
      }
      if (now >= pending.deadline()) {
        // Give up after the timeout; the player can still use the Cursed Invitation.
        handled(player, false); iterator.remove();
        player.m_213846_(Component.m_237113_("Automatic entry is unavailable. "
            + "Use your Cursed Invitation to enter the Hall later."));
        LOGGER.warn("Automatic Hall entry timed out safely for {}", player.m_36316_().getName());
        continue;
      }
      // Retry every 10 ticks once the player is connected, settled and in a loaded chunk.
      if (now >= pending.readyAt() && (now - pending.readyAt()) % 10 == 0
          && player.f_8906_ != null && player.f_8906_.m_6198_()
          && !player.m_8958_() && player.m_284548_().m_46805_(player.m_20183_())
          && enter(player)) iterator.remove();
    }
  }

  @SubscribeEvent
  public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
    // Only cancel the request that belongs to this exact player object.
    Pending pending = PENDING.get(event.getEntity().m_20148_());
    // A player who has relogged already has a new request under the same UUID, and this identity
    // check leaves it in place.
    if (pending != null && pending.player() == event.getEntity())
      PENDING.remove(event.getEntity().m_20148_());
  }

  /**
   * Runs at the lowest priority and skips cancelled events, so only a death that goes ahead
   * removes the request and marks it handled.
   */
  @SubscribeEvent(priority = EventPriority.LOWEST)
  public static void death(LivingDeathEvent event) {
    // A player who dies while waiting is no longer entered automatically.
    if (!event.isCanceled() && event.getEntity() instanceof ServerPlayer player
        && PENDING.remove(player.m_20148_()) != null) handled(player, false);
  }

  /**
   * Clears all queued requests, so player objects from a stopped server are not kept.
   */
  @SubscribeEvent
  public static void stopped(ServerStoppedEvent event) { PENDING.clear(); }

  private AdventureStart() {
  }
}
