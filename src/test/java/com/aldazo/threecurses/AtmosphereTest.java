/*
 * Exercises the horror effects inside a curse run: timed scares, the flickering lamp, passing
 * ghosts, bat flocks and hanging chains, plus the one-time rebuild of arenas stored with older
 * version numbers. Most tests start with run, which reuses AsylumManorTest.started and discards
 * every Guardian so the player survives long tick loops. Results come from entities found in a box
 * around the house, output text, packets recorded on the player's connection, and keys in
 * w.data(). Several tests write a fresh RunId into that tag to stand for a replaced run.
 */
package com.aldazo.threecurses;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J17: scares, lamp flicker, passing ghosts and bats in a run, and older arenas upgraded once. */
class AtmosphereTest {
    @TempDir Path dir;
    /**
     * Origin of the curse 0 house, passed to BatScares.room.
     */
    static final BlockPos HOUSE = new BlockPos(192, 65, 0);

    /** The run of curse c started, its guardian sent away so the player stays alive. */
    static TestWorld run(Path dir, int c) {
        TestWorld w = AsylumManorTest.started(dir, c);
        // Discarding the guardians keeps the player alive through the 400-tick loop and the other
        // waits below.
        for (var e : w.player().m_284548_().m_8583_()) if (e instanceof Guardian g) g.m_146870_();
        w.host.tick(1);
        return w;
    }

    static List<Bat> bats(ServerPlayer p) {
        // The box spans x 160 to 230, y 40 to 100 and z -40 to 40 around HOUSE, and only bats
        // owned by this player's UUID are counted.
        return p.m_284548_().m_45976_(Bat.class, new AABB(160, 40, -40, 230, 100, 40)).stream()
                .filter(b -> BatScares.ownedBy(b, p.m_20148_())).toList();
    }

    static List<PassingGhost> ghosts(ServerPlayer p) {
        // Unlike bats, ghosts are not filtered by owner.
        return p.m_284548_().m_45976_(PassingGhost.class, new AABB(160, 40, -40, 230, 100, 40));
    }

    @Test
    void j17ScaresLampFlickerGhostAndBatsInARun() {
        try (TestWorld w = run(dir, 0)) {
            ServerPlayer p = w.player();
            w.act.goTo(192, 65, 10);
            w.output();
            boolean ghost = false, air = false, lantern = false;
            // Each flag only has to come true on some tick out of 400: a ghost present, the lamp
            // at 192,68,4 as air, and the lamp as the lantern block.
            for (int t = 0; t < 400; t++) {
                w.host.tick(1);
                ghost |= !ghosts(p).isEmpty();
                var lamp = p.m_284548_().m_8055_(new BlockPos(192, 68, 4));
                air |= lamp.m_60795_();
                lantern |= lamp.m_60713_(Blocks.f_50682_);
            }
            assertTrue(ghost && air && lantern);
            String out = w.output();
            assertTrue(out.contains("[sound] " + SoundEvents.f_12626_.m_11660_()), out);
            assertTrue(out.contains("[light] 192 68 4 minecraft:soul_lantern"), out);
            // Scare particles go out in packets of 10 here, against 30 on NIGHTMARE below.
            assertTrue(p.f_8906_.sent.stream().anyMatch(k -> k instanceof ClientboundLevelParticlesPacket q && q.count() == 10));
            w.act.goTo(200, 65, -5);
            w.host.tick(5);
            // Entering the room at 200,65,-5 startles a flock of three bats.
            assertEquals(3, bats(p).size());
            assertTrue(w.output().contains("[sound] " + SoundEvents.f_11735_.m_11660_()));
        }
    }

    @Test
    void batRoomsCapAndRunBinding() {
        try (TestWorld w = run(dir, 0)) {
            ServerPlayer p = w.player();
            w.act.goTo(184, 65, 3);
            // Room ids follow position: 184,65,3 is W0_2 and 184,71,13 is W6_3, while y 66 between
            // them and 195,65,-5 give no room.
            assertEquals("W0_2", BatScares.room(p, HOUSE, 0));
            assertFalse(BatScares.hasFlock(BatScares.room(p, HOUSE, 0)));
            // startle returns how many bats it added, which is 0 in a room without a flock.
            assertEquals(0, BatScares.startle(p));
            w.act.goTo(184, 71, 13);
            assertEquals("W6_3", BatScares.room(p, HOUSE, 0));
            w.act.goTo(184, 66, 13);
            assertNull(BatScares.room(p, HOUSE, 0));
            w.act.goTo(195, 65, -5);
            assertNull(BatScares.room(p, HOUSE, 0));
            assertFalse(BatScares.hasFlock(null));
            // A flock room startles once: later passes through it spawn nothing more.
            w.act.goTo(200, 65, -5);
            w.host.tick(20);
            assertEquals(3, bats(p).size());
            // BatRooms records each flock room that has fired, here E0_1.
            assertTrue(w.data().m_128469_("BatRooms").m_128471_("E0_1"));
            // At most six of the player's bats at a time.
            assertEquals(3, BatScares.startle(p));
            assertEquals(0, BatScares.startle(p));
            assertEquals(6, bats(p).size());
            // Bats of an earlier run are removed on their next tick.
            w.data().m_128362_("RunId", UUID.randomUUID());
            w.host.tick(1);
            assertEquals(0, bats(p).size());
        }
    }

    @Test
    void ghostRoomOneAtATimeLifetimeAndSchedule() {
        try (TestWorld w = run(dir, 0)) {
            ServerPlayer p = w.player();
            CompoundTag d = w.data();
            w.act.goTo(192.5, 65, 19.5);
            assertNull(GhostAtmosphere.spawn(p), "the entrance is outside the rooms");
            w.act.goTo(192, 65, 10);
            PassingGhost ghost = GhostAtmosphere.spawn(p);
            assertNotNull(ghost);
            assertNull(GhostAtmosphere.spawn(p), "one ghost per owner");
            // After LIFETIME ticks the ghost is gone.
            w.host.tick(PassingGhost.LIFETIME);
            assertTrue(ghost.m_213877_());
            ghost = GhostAtmosphere.spawn(p);
            d.m_128362_("RunId", UUID.randomUUID());
            // advanceFor refuses a ghost from an earlier run id and removes it at once.
            assertFalse(ghost.advanceFor(p));
            assertTrue(ghost.m_213877_());
            // After a ghost, the next is due 400 to 559 ticks later on NORMAL.
            long now = p.m_284548_().m_46467_();
            d.m_128356_("NextGhost", now);
            // With NextGhost equal to now the ghost is due, and the tick writes the next due time
            // into the tag.
            GhostAtmosphere.tick(p, d);
            long next = d.m_128454_("NextGhost") - now;
            assertTrue(next >= 400 && next < 560, "next " + next);
        }
    }

    @Test
    void nightmareScaresAreSoonerDarkAndDenser() {
        TestWorld w = new TestWorld(dir);
        try (w) {
            // Set before the seal is clicked, so the run begins on NIGHTMARE.
            w.data().m_128359_("Difficulty", "NIGHTMARE");
            w.host.tick(30);
            w.act.goTo(0, 65, -5);
            // x -7 is the seal of curse 0, the house.
            w.act.click(-7, 65, -11);
            ServerPlayer p = w.player();
            for (var e : p.m_284548_().m_8583_()) if (e instanceof Guardian g) g.m_146870_();
            w.act.goTo(192, 65, 10);
            long now = p.m_284548_().m_46467_();
            // Making the scare due now lets it fire within the next 20 ticks.
            w.data().m_128356_("NextScare", now);
            w.host.tick(20);
            assertTrue(p.m_21023_(MobEffects.f_216964_));
            assertTrue(p.f_8906_.sent.stream().anyMatch(k -> k instanceof ClientboundLevelParticlesPacket q && q.count() == 30));
            long delay = w.data().m_128454_("NextScare") - now;
            // The bound allows 133 to 312 ticks plus up to 20 more, the ticks that may pass before
            // the scare runs, because the delay is measured from now.
            assertTrue(delay >= 133 && delay < 133 + 180 + 20, "delay " + delay);
        }
    }

    @Test
    void chainsHangFromTheCeilingOnEveryFloor() {
        // Each curse gets its own subfolder because two worlds are opened in turn.
        for (int c : new int[]{1, 2}) try (TestWorld w = AsylumManorTest.started(dir.resolve("c" + c), c)) {
            // The arena origin's z is 192 * c: 192 for the asylum and 384 for the manor.
            BlockPos o = new BlockPos(192, 65, 192 * c);
            for (int f : HorrorDecor.floors(c)) {
                int chains = 0;
                // Probes 40 spots per floor: x at -18 and 18, heights 2 to 6 above the floor and
                // four z rows. One chain block among them is enough.
                for (int x = -18; x <= 18; x += 36) for (int y = 2; y <= 6; y++) for (int z : new int[]{-18, -6, 6, 18})
                    if (w.player().m_284548_().m_8055_(o.m_7918_(x, f + y, z)).m_60713_(Blocks.f_50184_)) chains++;
                assertTrue(chains > 0, "curse " + c + " floor " + f);
            }
        }
    }

    @Test
    void olderStoredArenasAreUpgradedOnce() {
        try (TestWorld w = run(dir, 2)) {
            ServerPlayer p = w.player();
            CompoundTag d = w.data();
            d.m_128405_("ManorVersion", 0);
            w.act.goTo(192, 65, 395);
            w.output();
            w.host.tick(60);
            String out = w.output();
            // split with limit -1 keeps trailing empty parts, so length - 1 counts every
            // occurrence. For example, "aXa" split on "a" gives 3 parts for 2 matches. Here the
            // message must appear exactly once.
            assertEquals(1, out.split("The Witch's Manor has changed", -1).length - 1, out);
            assertEquals(1, d.m_128451_("ManorVersion"));
            // After the rebuild, RitualRun holds the current RunId.
            assertEquals(d.m_128342_("RunId"), d.m_128342_("RitualRun"));
            w.act.command("/threecurses abandon");
            // The asylum keeps its combination and solved state through the rebuild.
            w.act.goTo(0, 65, -5);
            w.act.click(0, 65, -11);
            // Marking the asylum as solved under puzzle version 1 sets up its rebuild on the
            // following ticks.
            d.m_128405_("AsylumPuzzleVersion", 1);
            d.m_128379_("AsylumUnlocked", true);
            int combination = d.m_128451_("AsylumCombination");
            w.output();
            w.host.tick(60);
            out = w.output();
            assertEquals(1, out.split("The asylum now has an upper floor", -1).length - 1, out);
            assertEquals(combination, d.m_128451_("AsylumCombination"));
            assertEquals(AsylumPuzzle.VERSION, d.m_128451_("AsylumPuzzleVersion"));
            assertEquals(3, d.m_128451_("AsylumStep"));
            // An outdated house sends the player out of the run.
            w.act.command("/threecurses abandon");
            w.act.goTo(0, 65, -5);
            w.act.click(-7, 65, -11);
            // HouseVersion 2 counts as outdated, so Active becomes -1.
            d.m_128405_("HouseVersion", 2);
            w.host.tick(20);
            assertTrue(w.output().contains("The Butcher's House has changed."));
            assertEquals(-1, d.m_128451_("Active"));
        }
    }
}
