/*
 * Tells a client which music area its player is in over a play-to-client channel. mode derives the
 * area from the player's position and Active level, sync sends it, and State carries it as one
 * byte and hands it to HorrorMusicManager on the client. A value of -1 means no area.
 */
package com.aldazo.threecurses;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class InstanceMusic {
  private static final String VERSION = "2";
  /**
   * The version checks on both sides accept only an identical version string.
   */
  private static final SimpleChannel CHANNEL =
      NetworkRegistry.newSimpleChannel(
          new ResourceLocation("threecurses", "instance_music"),
          () -> VERSION,
          VERSION::equals,
          VERSION::equals);

  public static void register() {
    CHANNEL.registerMessage(
        0,
        State.class,
        State::encode,
        State::decode,
        State::handle,
        Optional.of(NetworkDirection.PLAY_TO_CLIENT));
  }

  static int mode(ServerPlayer player) {
    if (!player.m_6084_() || !player.m_9236_().m_46472_().equals(Hall.DIMENSION)) return -1;
    AdventureData data = AdventureData.get(player.m_284548_());
    int family = data.player(player.m_20148_()).m_128451_("Active");
    // With no active level, the Hall box is |x| ≤ 25, |z| ≤ 30 and y from 64 to 81; outside it the
    // result is -1.
    if (family < 0) {
      return Math.abs(player.m_20185_()) <= 25.0D
              && Math.abs(player.m_20189_()) <= 30.0D
              && player.m_20186_() >= 64.0D
              && player.m_20186_() <= 81.0D
          ? MusicArea.HALL.wire
          : -1;
    }
    if (family > 2) return -1;
    BlockPos origin = Challenges.origin(data, player.m_20148_(), family);
    // Inside a level the box is centered on that level's origin, ±21 on x, ±25 on z, from 8 below
    // to 16 above, and the level number itself is the mode.
    return Math.abs(player.m_20185_() - origin.m_123341_()) <= 21.0D
            && Math.abs(player.m_20189_() - origin.m_123343_()) <= 25.0D
            && player.m_20186_() >= origin.m_123342_() - 8
            && player.m_20186_() <= origin.m_123342_() + 16
        ? family
        : -1;
  }

  public static void sync(ServerPlayer player) {
    CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new State(mode(player)));
  }

  record State(int mode) {
    static void encode(State state, FriendlyByteBuf out) {
      out.writeByte(state.mode);
    }

    static State decode(FriendlyByteBuf in) {
      // The byte goes through MusicArea.fromServer before being stored, so the client keeps that
      // area's wire value rather than the raw byte.
      return new State(MusicArea.fromServer(in.readByte()).wire);
    }

    static void handle(State state, Supplier<NetworkEvent.Context> context) {
      NetworkEvent.Context ctx = context.get();
      // The mode change is queued rather than run in the handler, and runs only on the client
      // distribution.
      ctx.enqueueWork(
          () ->
              DistExecutor.unsafeRunWhenOn(
                  Dist.CLIENT, () -> () -> HorrorMusicManager.setMode(state.mode)));
      ctx.setPacketHandled(true);
    }
  }
}
