/*
 * Builds and maintains a fixed hall region in the threecurses:hall dimension and moves players
 * into and out of it. build lays the full shell only while the centre altar at (0,65,0) is absent,
 * then always calls decorate, which rewrites the portal frames, altars, signs and props on every
 * call so they track saved progress. enter, respawn and startAdventure rebuild the hall before
 * teleporting a player in, and record where the player came from under the per-player Return key.
 * They also keep an OverworldReturn copy when that origin is the overworld. leave and
 * leaveToOverworld read those tags, search for a landing spot and send the player back.
 */
package com.aldazo.threecurses;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

public class Hall {
    public static final ResourceKey<Level> DIMENSION = ResourceKey.m_135785_(Registries.f_256858_,
            new ResourceLocation("threecurses", "hall"));
    /**
     * Arrival block constant; respawn lands at its block centre, (0.5, 65, 8.5).
     */
    public static final BlockPos SPAWN = new BlockPos(0, 65, 8);

    /**
     * Maps a curse index to an altar spot three blocks apart on the x axis: 0 gives x=-3, 1 gives
     * x=0 and 2 gives x=3, all at y=65, z=0. Index 1 therefore shares (0,65,0) with the marker
     * altar that build tests for.
     */
    public static BlockPos altarPos(int curse) {
        return new BlockPos((curse - 1) * 3, 65, 0);
    }

    /**
     * Index 0 selects BLOOD_ALTAR and 1 selects ALTAR; every other value, including 2, falls
     * through to SHADOW_ALTAR.
     */
    public static net.minecraft.world.level.block.Block altarBlock(int curse) {
        return curse == 0 ? ThreeCurses.BLOOD_ALTAR.get()
                : curse == 1 ? ThreeCurses.ALTAR.get() : ThreeCurses.SHADOW_ALTAR.get();
    }

    public static ServerLevel level(ServerPlayer p) {
        return p.f_8924_.m_129880_(DIMENSION);
    }

    /**
     * If ALTAR already stands at (0,65,0), the shell, pillars, floor, frames and Keeper spawn are
     * skipped and only decorate runs, so the Keeper is created only on a call that finds the
     * marker missing. The marker is written after the shell loop has cleared that position.
     */
    public static void build(ServerLevel level) {
        if (level.m_8055_(new BlockPos(0, 65, 0)).m_60713_(ThreeCurses.ALTAR.get())) {
            decorate(level);
            return;
        }

        // Flag 18: notify clients without neighbour shape updates.
        for (int x = -12; x <= 12; x++)
            for (int z = -14; z <= 14; z++) {
                // Each column of the 25 by 29 footprint gets eleven layers: y=64 and y=74 take one
                // block, the ring where |x|=12 or |z|=14 takes another, and everything inside
                // takes a third, overwriting what the area held before.
                for (int y = 64; y <= 74; y++) {
                    net.minecraft.world.level.block.Block b = y == 64 || y == 74 ? Blocks.f_152559_
                            : Math.abs(x) == 12 || Math.abs(z) == 14 ? Blocks.f_50735_ : Blocks.f_50016_;
                    level.m_7731_(new BlockPos(x, y, z), b.m_49966_(), 18);
                }
            }
        // Eight columns at x=±9 and z in {-10,-4,4,10} run from y=65 to 73. Each also gets two
        // blocks one step toward +z: one at y=73 and one at y=72 with a boolean property set true.
        for (int x : new int[] { -9, 9 })
            for (int z : new int[] { -10, -4, 4, 10 }) {
                for (int y = 65; y < 74; y++)
                    level.m_7731_(new BlockPos(x, y, z), Blocks.f_152592_.m_49966_(), 18);
                level.m_7731_(new BlockPos(x, 73, z + 1), Blocks.f_50184_.m_49966_(), 18);
                level.m_7731_(new BlockPos(x, 72, z + 1),
                        Blocks.f_50682_.m_49966_().m_61124_(net.minecraft.world.level.block.LanternBlock.f_153459_, true),
                        18);
            }
        // A 7 by 7 patch of the floor layer around the centre altar, replacing the floor block
        // laid above.
        for (int x = -3; x <= 3; x++)
            for (int z = -3; z <= 3; z++)
                level.m_7731_(new BlockPos(x, 64, z), Blocks.f_152593_.m_49966_(), 18);
        level.m_7731_(new BlockPos(0, 65, 0), ThreeCurses.ALTAR.get().m_49966_(), 18);
        var portals = new net.minecraft.world.level.block.Block[] { ThreeCurses.BUTCHER.get(),
                ThreeCurses.ASYLUM.get(), ThreeCurses.MANOR.get() };
        // Portal i is centred at x=(i-1)*7, so -7, 0 and 7. Its frame is 5 wide and 6 tall at
        // z=-12, with sides (dx=±2) and top row (y=70) differing from the inside, and the portal
        // block goes one step in front at z=-11. decorate rewrites these frames on every call.
        for (int i = 0; i < 3; i++) {
            int x = (i - 1) * 7;
            for (int dx = -2; dx <= 2; dx++)
                for (int y = 65; y <= 70; y++)
                    level.m_7731_(new BlockPos(x + dx, y, -12), (Math.abs(dx) == 2 || y == 70 ? Blocks.f_50723_
                            : Blocks.f_50210_).m_49966_(), 18);
            level.m_7731_(new BlockPos(x, 65, -11), portals[i].m_49966_(), 18);
        }
        // Placed at (0,65,12), two blocks behind the RETURN GATEWAY sign that decorate writes at
        // (0,65,10).
        level.m_7731_(new BlockPos(0, 65, 12), ThreeCurses.RETURN.get().m_49966_(), 18);
        // If creation yields null, the hall stays without a Keeper, and later calls never retry
        // because the marker altar is already in place.
        var keeper = ThreeCurses.KEEPER.get().m_20615_(level);
        if (keeper != null) {
            // Spawned at (5.5,65,3.5) with yaw 150; decorate moves every Keeper back to this same
            // point on each call.
            keeper.m_7678_(5.5, 65, 3.5, 150, 0);
            level.m_7967_(keeper);
        }
        decorate(level);
    }

    /**
     * Runs on every build call, so each write here either repeats the same state or reflects saved
     * progress.
     */
    private static void decorate(ServerLevel level) {
        // The box spans x -12..13, y 64..75 and z -14..15, the whole shell including its walls, so
        // a Keeper anywhere inside is returned to its post.
        for (Keeper keeper : level.m_45976_(Keeper.class,
                new net.minecraft.world.phys.AABB(-12, 64, -14, 13, 75, 15)))
            keeper.m_6034_(5.5, 65, 3.5);
        VoidMirrorBlock.build(level);
        ChallengeStructure.sign(level, new BlockPos(-2, 65, 1), "ALTAR OF CURSES", "Offer three gems",
                "at these altars.", "Claim the crown");
        // Interior fill for the three portal frames, indexed like portals in build.
        net.minecraft.world.level.block.Block[] glass = { Blocks.f_50214_, Blocks.f_50209_, Blocks.f_50210_ };
        for (int i = 0; i < 3; i++) {
            int x = (i - 1) * 7;
            for (int dx = -2; dx <= 2; dx++)
                for (int y = 65; y <= 70; y++)
                    level.m_7731_(new BlockPos(x + dx, y, -12),
                            (Math.abs(dx) == 2 || y == 70 ? Blocks.f_50735_ : glass[i]).m_49966_(), 18);
            var pos = altarPos(i);
            // Altar i is lit when bit i of the offered mask is set; for example, mask 5 (binary
            // 101) lights altars 0 and 2. A LIT value already on the block is ORed in, so a
            // rebuild never turns a lit altar dark, even when the mask bit is clear.
            boolean lit = (AdventureData.get(level).anyOfferedMask() & (1 << i)) != 0;
            var oldAltar = level.m_8055_(pos);
            // The old state may lack LIT, for instance the shell's interior fill at x=±3, so the
            // property is checked before it is read.
            if (oldAltar.m_61138_(GemAltarBlock.LIT))
                lit |= oldAltar.m_61143_(GemAltarBlock.LIT);
            level.m_7731_(pos, altarBlock(i).m_49966_().m_61124_(GemAltarBlock.LIT, lit), 18);
            CurseBrazierBlock.sync(level, i);
            // The sign sits two blocks toward +z from its altar, e.g. at (-3,65,2) for curse 0.
            ChallengeStructure.sign(level, pos.m_7918_(0, 0, 2),
                    i == 0 ? "BLOOD ALTAR" : i == 1 ? "SOUL ALTAR" : "SHADOW ALTAR",
                    i == 0 ? "Blood Gem only" : i == 1 ? "Soul Gem only" : "Shadow Gem only", "Hold your gem",
                    "Right-click altar");
        }
        // Four spots at x=±10, z=±7. Each is filled only when its state passes m_60795_ and no
        // living entity overlaps the block. Spots on the negative-x side face EAST and those on
        // the positive side face WEST, so all face the line x=0.
        for (int x : new int[] { -10, 10 })
            for (int z : new int[] { -7, 7 }) {
                var p = new BlockPos(x, 65, z);
                if (level.m_8055_(p).m_60795_()
                        && level.m_45976_(net.minecraft.world.entity.LivingEntity.class,
                                new net.minecraft.world.phys.AABB(p)).isEmpty())
                    level.m_7731_(p, Blocks.f_50144_.m_49966_()
                            .m_61124_(net.minecraft.world.level.block.CarvedPumpkinBlock.f_51367_,
                                    x < 0 ? Direction.EAST : Direction.WEST),
                            18);
            }
        // The tested position is where the first sign below is written, so once that position
        // holds the tested block, this whole group of signs and candles is not rewritten.
        if (!level.m_8055_(new BlockPos(-7, 65, -9)).m_60713_(Blocks.f_50153_)) {
            ChallengeStructure.sign(level, new BlockPos(-7, 65, -9), "THE BUTCHER'S", "HOUSE", "Blood Gem",
                    "Right-click seal");
            ChallengeStructure.sign(level, new BlockPos(0, 65, -9), "THE CURSED", "ASYLUM", "Soul Gem",
                    "Right-click seal");
            ChallengeStructure.sign(level, new BlockPos(7, 65, -9), "THE WITCH'S", "MANOR", "Shadow Gem",
                    "Right-click seal");
            ChallengeStructure.sign(level, new BlockPos(0, 65, 10), "RETURN GATEWAY", "Right-click the",
                    "glowing block", "to go home");
            // Candles go at (±2,65,±2) with the two CandleBlock properties set to true and 3. The
            // (x,65,-5) write sits inside the z loop, so each of its two positions is written
            // twice with the same state.
            for (int x : new int[] { -2, 2 })
                for (int z : new int[] { -2, 2 }) {
                    level.m_7731_(new BlockPos(x, 65, z),
                            Blocks.f_152524_.m_49966_().m_61124_(net.minecraft.world.level.block.CandleBlock.f_152791_,
                                    true).m_61124_(net.minecraft.world.level.block.CandleBlock.f_152790_, 3),
                            18);
                    level.m_7731_(new BlockPos(x, 65, -5), Blocks.f_50310_.m_49966_(), 18);
                }
        }
    }

    /**
     * Inside the hall this opens the Keeper menu instead. Elsewhere it refuses while Active is
     * zero or more, and stores position and facing as Return before calling respawn, because
     * respawn moves the player and later reads would give hall values.
     */
    public static void enter(ServerPlayer p) {
        if (p.m_9236_().m_46472_().equals(DIMENSION)) {
            HallMenu.open(p);
            return;
        }
        var data = AdventureData.get(p.m_284548_());
        var t = data.player(p.m_20148_());
        if (t.m_128451_("Active") >= 0)
            return;
        var hall = level(p);
        if (hall == null) {
            p.m_213846_(net.minecraft.network.chat.Component.m_237113_("The Hall of Curses is unavailable."));
            return;
        }
        var ret = new net.minecraft.nbt.CompoundTag();
        ret.m_128359_("Dimension", p.m_9236_().m_46472_().m_135782_().toString());
        ret.m_128347_("X", p.m_20185_());
        ret.m_128347_("Y", p.m_20186_());
        ret.m_128347_("Z", p.m_20189_());
        ret.m_128350_("Yaw", p.m_146908_());
        ret.m_128350_("Pitch", p.m_146909_());
        t.m_128365_("Return", ret);
        data.m_77762_();
        respawn(p);
        // OverworldReturn is a separate copy, so it stays usable even after a later entry from
        // another dimension replaces Return.
        if (ret.m_128461_("Dimension").equals("minecraft:overworld")) {
            t.m_128365_("OverworldReturn", ret.m_6426_());
            data.m_77762_();
        }
    }

    /**
     * Builds first so the landing at (0.5,65,8.5) exists, then teleports the player facing yaw
     * 180; does nothing if the hall level is absent.
     */
    public static void respawn(ServerPlayer p) {
        var level = level(p);
        if (level == null)
            return;
        build(level);
        p.m_8127_();
        p.m_8999_(level, .5, 65, 8.5, 180, 0);
        p.f_19789_ = 0;
        InstanceMusic.sync(p);
    }

    /**
     * Returns true only when a player outside the hall was moved onto a checked spot near (4,65,8)
     * and confirmed there. Return and OverworldReturn are written only after that check, so a
     * failed attempt leaves the stored tags untouched.
     */
    static boolean startAdventure(ServerPlayer p) {
        var level = level(p);
        if (level == null || p.m_9236_().m_46472_().equals(DIMENSION))
            return false;
        // Chunk coordinates -1 and 0 on each axis cover block coordinates -16 to 15, which
        // contains the whole shell, so build and the checks below run on loaded chunks.
        for (int x = -1; x <= 0; x++)
            for (int z = -1; z <= 0; z++)
                level.m_6325_(x, z);
        build(level);
        BlockPos target = null;
        // Squares grow around (4,65,8): r=0 tests that block alone, r=1 the 3 by 3 square and r=2
        // the 5 by 5 square, re-testing inner spots; the first passing spot ends the search.
        for (int r = 0; r <= 2 && target == null; r++)
            for (BlockPos pos : BlockPos.m_121940_(new BlockPos(4 - r, 65, 8 - r),
                    new BlockPos(4 + r, 65, 8 + r))) {
                // The player's current box is shifted so its x and z sit on the block centre and
                // its bottom on the block's y, for the last collision condition.
                var box = p.m_20191_().m_82386_(pos.m_123341_() + .5 - p.m_20185_(),
                        pos.m_123342_() - p.m_20186_(), pos.m_123343_() + .5 - p.m_20189_());
                if (level.m_6857_().m_61937_(pos) && level.m_8055_(pos).m_60795_()
                        && level.m_8055_(pos.m_7494_()).m_60795_()
                        && level.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_152559_)
                        && level.m_45756_(p, box)) {
                    target = pos.m_7949_();
                    break;
                }
            }
        if (target == null)
            return false;
        var ret = new net.minecraft.nbt.CompoundTag();
        ret.m_128359_("Dimension", p.m_9236_().m_46472_().m_135782_().toString());
        ret.m_128347_("X", p.m_20185_());
        ret.m_128347_("Y", p.m_20186_());
        ret.m_128347_("Z", p.m_20189_());
        ret.m_128350_("Yaw", p.m_146908_());
        ret.m_128350_("Pitch", p.m_146909_());
        p.m_8127_();
        p.m_8999_(level, target.m_123341_() + .5, target.m_123342_(), target.m_123343_() + .5, 180, 0);
        // If the player did not end up in the hall level within m_123333_ distance 1 of the
        // target, nothing is recorded.
        if (p.m_284548_() != level || p.m_20183_().m_123333_(target) > 1)
            return false;
        p.f_19789_ = 0;
        p.m_20256_(Vec3.f_82478_);
        var data = AdventureData.get(level);
        data.player(p.m_20148_()).m_128365_("Return", ret);
        if (ret.m_128461_("Dimension").equals("minecraft:overworld"))
            data.player(p.m_20148_()).m_128365_("OverworldReturn", ret.m_6426_());
        data.m_77762_();
        InstanceMusic.sync(p);
        return true;
    }

    /**
     * Does nothing during an active challenge or without a stored Return. An overworld origin goes
     * to leaveToOverworld; any other origin is resolved by its stored id and skipped if that level
     * is missing or is the hall.
     */
    public static void leave(ServerPlayer p) {
        var t = AdventureData.get(p.m_284548_()).player(p.m_20148_());
        if (t.m_128451_("Active") >= 0 || !t.m_128441_("Return"))
            return;
        var r = t.m_128469_("Return");
        if (r.m_128461_("Dimension").equals("minecraft:overworld")) {
            leaveToOverworld(p);
            return;
        }
        var target = p.f_8924_.m_129880_(
                ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(r.m_128461_("Dimension"))));
        if (target == null || target.m_46472_().equals(DIMENSION))
            return;
        var returnPos = BlockPos.m_274561_(r.m_128459_("X"), r.m_128459_("Y"), r.m_128459_("Z"));
        // Cubes of radius 0..8 around the stored block are scanned, each re-scanning the inner
        // ones, for up to 1+27+125+343+729+1331+2197+3375+4913 = 13041 tests. The first spot wins
        // if its floor supports an upward face, its own and upper blocks pass m_60795_, and its
        // floor has an empty fluid state and is neither excluded block. The player keeps the
        // stored yaw and pitch.
        for (int rad = 0; rad <= 8; rad++)
            for (var pos : BlockPos.m_121940_(
                    returnPos.m_7918_(-rad, -rad, -rad), returnPos.m_7918_(rad, rad, rad)))
                if (target.m_6857_().m_61937_(pos)
                        && target.m_8055_(pos.m_7495_()).m_60783_(target, pos.m_7495_(), Direction.UP)
                        && target.m_8055_(pos).m_60795_()
                        && target.m_8055_(pos.m_7494_()).m_60795_()
                        && target.m_8055_(pos.m_7495_()).m_60819_().m_76178_()
                        && !target.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_50450_)
                        && !target.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_50683_)) {
                    p.m_8999_(target, pos.m_123341_() + .5, pos.m_123342_(), pos.m_123343_() + .5,
                            r.m_128457_("Yaw"), r.m_128457_("Pitch"));
                    p.f_19789_ = 0;
                    InstanceMusic.sync(p);
                    return;
                }
        // Reached only when every radius fails; Return is kept, so the player can clear space and
        // retry.
        p.m_213846_(net.minecraft.network.chat.Component
                .m_237113_("Your return point is obstructed. Clear a safe landing nearby and try again."));
    }

    /**
     * Requires a live player in the hall with no active challenge. The search starts from
     * OverworldReturn when it has X, and X, Y and Z are finite and inside the level's bounds;
     * otherwise it starts from the level default given by m_220360_.
     */
    static boolean leaveToOverworld(ServerPlayer p) {
        if (!p.m_6084_() || !p.m_9236_().m_46472_().equals(DIMENSION) || Challenges.active(p))
            return false;
        var data = AdventureData.get(p.m_284548_());
        var tag = data.player(p.m_20148_());
        var level = p.f_8924_.m_129783_();
        var saved = tag.m_128469_("OverworldReturn");
        BlockPos preferred = level.m_220360_();
        if (saved.m_128441_("X") && Double.isFinite(saved.m_128459_("X")) && Double.isFinite(saved.m_128459_("Y"))
                && Double.isFinite(saved.m_128459_("Z"))) {
            var savedPos = BlockPos.m_274561_(saved.m_128459_("X"), saved.m_128459_("Y"), saved.m_128459_("Z"));
            if (level.m_6857_().m_61937_(savedPos))
                preferred = savedPos;
        }
        var target = OverworldLanding.find(level, p, preferred);
        if (target == null) {
            p.m_213846_(net.minecraft.network.chat.Component
                    .m_237113_("No safe Overworld landing is available. You remain safe in the Hall."));
            return false;
        }
        // A saved yaw is used only when present and finite; pitch always resets to 0.
        float yaw = saved.m_128441_("Yaw") && Float.isFinite(saved.m_128457_("Yaw")) ? saved.m_128457_("Yaw")
                : level.m_220361_();
        p.m_8127_();
        p.m_8999_(level, target.m_123341_() + .5, target.m_123342_(), target.m_123343_() + .5, yaw, 0);
        if (p.m_284548_() != level)
            return false;
        p.f_19789_ = 0;
        p.m_20256_(Vec3.f_82478_);
        // OverworldReturn is replaced with the actual landing and yaw, without pitch, so the next
        // return starts its search from this spot.
        var ret = new net.minecraft.nbt.CompoundTag();
        ret.m_128359_("Dimension", "minecraft:overworld");
        ret.m_128347_("X", p.m_20185_());
        ret.m_128347_("Y", p.m_20186_());
        ret.m_128347_("Z", p.m_20189_());
        ret.m_128350_("Yaw", yaw);
        tag.m_128365_("OverworldReturn", ret);
        data.m_77762_();
        InstanceMusic.sync(p);
        return true;
    }
}
