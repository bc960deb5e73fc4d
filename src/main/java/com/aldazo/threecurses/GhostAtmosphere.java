/*
 * Spawns a ghost that drifts across in front of a player during an active curse challenge, and
 * schedules the next one. tick() keeps the NextGhost tick in the player's tag and calls spawn()
 * when it falls due. spawn() refuses if the player is outside the room or already owns a ghost
 * nearby. Otherwise it builds a sideways path clamped to the room and adds the ghost with a sound.
 */
package com.aldazo.threecurses;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class GhostAtmosphere {
    public static PassingGhost spawn(ServerPlayer player) {
        AdventureData data = AdventureData.get(player.m_284548_());
        CompoundTag tag = data.player(player.m_20148_()); int active = tag.m_128451_("Active");
        if (active < 0 || active > 2 || !player.m_6084_() || player.m_5833_()
                || !player.m_9236_().m_46472_().equals(Hall.DIMENSION)) return null;
        // The player must be within 20 blocks of the origin on X and within 24 on Z, and no more
        // than 16 past it on +Z.
        BlockPos room = Challenges.origin(data, player.m_20148_(), active);
        if (player.m_20189_() > room.m_123343_() + 16 || Math.abs(player.m_20185_() - room.m_123341_()) > 20.0D
                || Math.abs(player.m_20189_() - room.m_123343_()) > 24.0D) return null;
        // Searches a box slightly larger than the room so that each player has at most one ghost
        // there.
        for (PassingGhost ghost : player.m_284548_().m_45976_(PassingGhost.class,
                new AABB(room.m_7918_(-25, -8, -28), room.m_7918_(26, 19, 29)))) if (player.m_20148_().equals(ghost.owner())) return null;
        // When the look direction is nearly vertical, its flattened length is too small to
        // normalise usefully, so it falls back to -Z.
        Vec3 facing = player.m_20154_(); Vec3 flat = new Vec3(facing.f_82479_, 0, facing.f_82481_).m_82541_();
        if (flat.m_82556_() < 0.5D) flat = new Vec3(0, 0, -1);
        // Rotating the flat direction a quarter turn gives the sideways axis, and a coin flip
        // decides which side the ghost starts on.
        Vec3 side = new Vec3(-flat.f_82481_, 0, flat.f_82479_);
        if (player.m_217043_().m_188499_()) side = side.m_82490_(-1);
        Vec3 center = player.m_20182_().m_82549_(flat.m_82490_(2)).m_82520_(0, 0.1D, 0);
        // The path runs 4 blocks to each side of a point 2 blocks ahead and 0.1 up, so it is 8
        // blocks long before clamping.
        Vec3 from = inside(center.m_82549_(side.m_82490_(4)), room), to = inside(center.m_82546_(side.m_82490_(4)), room);
        // If clamping shrinks the path below 3 blocks (9 squared), no ghost is spawned.
        if (from.m_82557_(to) < 9.0D) return null;
        PassingGhost ghost = ThreeCurses.GHOST.get().m_20615_(player.m_9236_());
        if (ghost == null) return null;
        ghost.configure(player, active, from, to); player.m_284548_().m_7967_(ghost); HorrorSounds.ghost(player); return ghost;
    }
    /**
     * Clamps X to origin ±19 and Z to origin -22..+15; Y is left unchanged.
     */
    private static Vec3 inside(Vec3 position, BlockPos room) {
        return new Vec3(Math.max(room.m_123341_()-19, Math.min(room.m_123341_()+19, position.f_82479_)), position.f_82480_,
                Math.max(room.m_123343_()-22, Math.min(room.m_123343_()+15, position.f_82481_))); }
    /**
     * The first call schedules a ghost 120 ticks out. A failed spawn leaves NextGhost as it is, so
     * the spawn is retried every tick. After a spawn the gap is 520 on easy, 260 on nightmare, or
     * 400 otherwise, plus 0 to 159: on normal at tick 2000 with a roll of 50, the next ghost is
     * due at 2450.
     */
    public static void tick(ServerPlayer player, CompoundTag data) {
        long now = player.m_284548_().m_46467_();
        if (!data.m_128441_("NextGhost")) { data.m_128356_("NextGhost", now+120); AdventureData.get(player.m_284548_()).m_77762_(); }
        if (now < data.m_128454_("NextGhost") || spawn(player) == null) return;
        AdventureData.Difficulty difficulty = AdventureData.get(player.m_284548_()).runDifficulty(player.m_20148_());
        int interval = difficulty == AdventureData.Difficulty.EASY ? 520 : difficulty == AdventureData.Difficulty.NIGHTMARE ? 260 : 400;
        data.m_128356_("NextGhost", now+interval+player.m_217043_().m_188503_(160));
        AdventureData.get(player.m_284548_()).m_77762_();
    }
}
