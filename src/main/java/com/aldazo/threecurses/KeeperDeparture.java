/*
 * Holds players in the Hall while the Keeper's farewell recording plays, then sends them to the
 * overworld. The recording's length in ticks is read once from the bundled Ogg Vorbis file at
 * class load; begin stores a due tick in PENDING, and the end-of-tick handler advance either sends
 * or drops each entry. logout and server stop prune the map, and a missing or unreadable recording
 * gives zero ticks, so begin sends the player at once.
 */
package com.aldazo.threecurses;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Delays leaving the Hall until the Keeper's farewell recording has played. */
@Mod.EventBusSubscriber(modid = "threecurses")
public final class KeeperDeparture {
  public static final String LINE = "You can run... but you cannot escape the curse.";
  public static final String VOICE_RESOURCE =
      "assets/threecurses/sounds/voices/keeper_leave.ogg";

  private record Departure(ServerPlayer player, int due) {}

  /**
   * Keyed by player UUID, so a player has at most one entry; begin refuses to start another while
   * one is pending.
   */
  private static final Map<UUID, Departure> PENDING = new HashMap<>();

  static int voiceTicks() {
    return VOICE_TICKS;
  }

  /**
   * Set during class initialization; 0 means no usable recording.
   */
  private static final int VOICE_TICKS = readVoiceTicks();

  private static int readVoiceTicks() {
    try (InputStream input =
        KeeperDeparture.class.getClassLoader().getResourceAsStream(VOICE_RESOURCE)) {
      return input == null ? 0 : vorbisTicks(input);
    } catch (IOException error) {
      LogUtils.getLogger().warn("Keeper departure recording is unreadable; using text only", error);
      return 0;
    }
  }

  /**
   * Walks Ogg pages: each 27-byte header holds the granule position at byte 6 and the segment
   * count at byte 26, followed by the segment table and a payload whose size is the table's sum.
   * The largest nonnegative granule seen serves as the sample count, and the rate comes from the
   * first Vorbis identification packet, at payload byte 12.
   */
  static int vorbisTicks(InputStream input) throws IOException {
    int rate = 0;
    long granule = 0L;
    while (true) {
      byte[] header = input.readNBytes(27);
      if (header.length == 0) {
        // A clean end converts samples to ticks at 20 per second plus 2: 48000 samples at 48000 Hz
        // give ceil(20) + 2 = 22. No rate, no samples or more than 60 seconds of audio gives 0, as
        // do a short read and a bad page marker below.
        return rate > 0 && granule > 0L && granule <= rate * 60L
            ? (int) Math.ceil(granule * 20.0D / rate) + 2
            : 0;
      }
      if (header.length != 27
          || header[0] != 'O'
          || header[1] != 'g'
          || header[2] != 'g'
          || header[3] != 'S') {
        return 0;
      }
      ByteBuffer bytes = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
      long samples = bytes.getLong(6);
      if (samples >= 0L) granule = Math.max(granule, samples);
      int segments = Byte.toUnsignedInt(header[26]);
      byte[] table = input.readNBytes(segments);
      if (table.length != segments) return 0;
      int size = 0;
      for (byte b : table) {
        size += Byte.toUnsignedInt(b);
      }
      byte[] payload = input.readNBytes(size);
      if (payload.length != size) return 0;
      if (rate == 0
          && payload.length >= 16
          && payload[0] == 1
          && new String(payload, 1, 6, StandardCharsets.US_ASCII)
              .equals("vorbis")) {
        rate = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN).getInt(12);
      }
    }
  }

  /**
   * Plays the Keeper's farewell and sends the player to the overworld once the recording ends, or
   * at once when there is no recording.
   */
  public static boolean begin(ServerPlayer player) {
    if (!player.m_6084_()
        || !player.m_9236_().m_46472_().equals(Hall.DIMENSION)
        || Challenges.active(player)
        || PENDING.containsKey(player.m_20148_())) return false;
    player.m_6915_();
    // Due is the server's current tick count plus VOICE_TICKS.
    PENDING.put(player.m_20148_(), new Departure(player, player.f_8924_.m_129921_() + VOICE_TICKS));
    player.m_213846_(Component.m_237113_(LINE));
    if (VOICE_TICKS > 0) {
      // Sent only to this player, at the fixed point (5.5, 66.5, 3.5) with volume 0.85, pitch 1
      // and a random seed.
      player.f_8906_.m_9829_(
          new ClientboundSoundPacket(
              BuiltInRegistries.f_256894_.m_263177_(CustomVoices.KEEPER_LEAVE.get()),
              SoundSource.VOICE,
              5.5D,
              66.5D,
              3.5D,
              0.85F,
              1.0F,
              player.m_217043_().m_188505_()));
    } else {
      // With no recording the player leaves immediately and the just-stored entry is removed
      // again.
      Hall.leaveToOverworld(player);
      PENDING.remove(player.m_20148_());
    }
    return true;
  }

  @SubscribeEvent
  public static void tick(TickEvent.ServerTickEvent event) {
    // Only the END phase advances, so entries are checked once per server tick.
    if (event.phase != TickEvent.Phase.END) return;
    advance(event.getServer(), event.getServer().m_129921_());
  }

  static void advance(MinecraftServer server, int now) {
    Iterator<Map.Entry<UUID, Departure>> iterator = PENDING.entrySet().iterator();
    while (iterator.hasNext()) {
      Departure departure = iterator.next().getValue();
      ServerPlayer player = departure.player();
      // Entries of another server are left untouched.
      if (player.f_8924_ != server) continue;
      // Entries whose player is dead, fails m_9232_, left the Hall or has Challenges.active true
      // are dropped without any move.
      if (!player.m_6084_()
          || player.m_9232_()
          || !player.m_9236_().m_46472_().equals(Hall.DIMENSION)
          || Challenges.active(player)) {
        iterator.remove();
        continue;
      }
      // Entries not yet due stay for later ticks; due ones are removed right after the move.
      if (now >= departure.due()) {
        Hall.leaveToOverworld(player);
        iterator.remove();
      }
    }
  }

  @SubscribeEvent
  public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
    Departure departure = PENDING.get(event.getEntity().m_20148_());
    // Removes the entry only when its stored player is the very object logging out; an entry
    // holding another object under this UUID stays.
    if (departure != null && departure.player() == event.getEntity()) {
      PENDING.remove(event.getEntity().m_20148_());
    }
  }

  @SubscribeEvent
  public static void stopped(ServerStoppedEvent event) {
    // Clears every pending departure so none carries over to a later server start.
    PENDING.clear();
  }

  private KeeperDeparture() {}
}
