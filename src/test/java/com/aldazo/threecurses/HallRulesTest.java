/*
 * Exercises the rules behind entering and leaving the Hall through whole-world scenarios. Each
 * test opens a world in a temporary folder, drives the player with commands, clicks and ticks, and
 * checks the player's adventure tag, dimension, position and chat output. The helpers world, hall,
 * enterWithInvitation and assertAt come from the static import of HallJobsTest. Several tests
 * close one world and open another on the same folder, so what stays on disk between the two
 * blocks decides what the second world sees. That means threecurses.dat and the player file.
 */
package com.aldazo.threecurses;

import static com.aldazo.threecurses.HallJobsTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the Hall jobs rest on: first-entry eligibility and timeout, protection, safe landings, saved data. */
class HallRulesTest {
    /**
     * JUnit gives each test method its own empty folder. Within one test the folder is reused
     * across world restarts.
     */
    @TempDir Path dir;

    /**
     * Starts from an eligible player by taking HANDLED out. It then switches on one condition at a
     * time and undoes it after the assertion, so only that condition can explain a false result.
     * The last step shows that entering the Hall by command ends eligibility by itself.
     */
    @Test
    void eligibilityNeedsALivingPlayerOutsideTheHallWithNoRecordedProgress() throws IOException {
        try (TestWorld w = world(dir, false)) {
            ServerPlayer p = w.player();
            CompoundTag t = w.data();
            t.m_128473_(AdventureStart.HANDLED);
            assertTrue(AdventureStart.eligible(p));
            // Each flag is written true, must make the player ineligible, and is removed before
            // the next case.
            for (String flag : new String[] { AdventureStart.HANDLED, "ReturnAfterDeath" }) {
                t.m_128379_(flag, true); assertFalse(AdventureStart.eligible(p), flag); t.m_128473_(flag);
            }
            // Any recorded count counts as progress; the 4 here is just some nonzero value.
            for (String count : new String[] { "Completed", "Offered" }) {
                t.m_128405_(count, 4); assertFalse(AdventureStart.eligible(p), count); t.m_128473_(count);
            }
            // A stored return point alone is enough to refuse, even with an empty tag.
            t.m_128365_("Return", new CompoundTag()); assertFalse(AdventureStart.eligible(p)); t.m_128473_("Return");
            // Active 0 marks a running challenge and -1 marks none. That is why the value is set
            // back to -1 rather than removed.
            t.m_128405_("Active", 0); assertFalse(AdventureStart.eligible(p)); t.m_128405_("Active", -1);
            // This is the living-player rule from the method name. It is put back before the final
            // positive check.
            p.m_21153_(0); assertFalse(AdventureStart.eligible(p)); p.m_21153_(20);
            assertTrue(AdventureStart.eligible(p));
            // The same player becomes ineligible once inside the Hall, even though nothing else in
            // the tag was touched.
            w.act.command("/threecurses hall");
            assertFalse(AdventureStart.eligible(p));
        }
    }

    /**
     * Three worlds share one folder. The first, opened with false, stays in the overworld after 40
     * ticks yet still records HANDLED. The second finds an existing player file and treats the
     * save as established. The third starts from nothing, and an entry interrupted by a relog
     * still completes.
     */
    @Test
    void disabledOrEstablishedSavesAreLeftAloneButAnInterruptedEntryResumes() throws IOException {
        try (TestWorld w = world(dir, false)) {
            w.host.tick(40);
            assertEquals(Level.f_46428_, w.player().m_9236_().m_46472_());
            assertTrue(w.data().m_128471_(AdventureStart.HANDLED));
        }
        // Deleting the adventure data removes the HANDLED mark. The player file written by the
        // first world is still there for the second world to find.
        Files.delete(dir.resolve("data/threecurses.dat"));
        try (TestWorld w = world(dir, true)) {
            w.host.tick(40);
            assertEquals(Level.f_46428_, w.player().m_9236_().m_46472_(), "an existing player file is an established save");
        }
        Files.delete(dir.resolve("data/threecurses.dat"));
        // With both files gone the folder looks new. The relog after 5 ticks writes a player file
        // mid-entry, and that file must not stop the entry: 30 more ticks still bring the player
        // to the Hall spawn at 4.5, 65, 8.5.
        Files.delete(playerFile(dir));
        try (TestWorld w = world(dir, true)) {
            w.host.tick(5);
            w.act.relog();
            assertTrue(Files.isRegularFile(playerFile(dir)));
            w.host.tick(30);
            assertAt(w.player(), Hall.DIMENSION, 4.5, 65, 8.5);
            w.act.command("/threecurses return");
            // Leaving waits for the Keeper's departure voice plus one tick. After another relog
            // and 40 ticks the player stays in the overworld, because the entry is recorded as
            // done.
            w.host.tick(KeeperDeparture.voiceTicks() + 1);
            w.act.relog();
            w.host.tick(40);
            assertEquals(Level.f_46428_, w.player().m_9236_().m_46472_(), "entry happens once per world");
        }
    }

    /**
     * The single test player is named Player. Its file name is the name-based UUID of
     * "OfflinePlayer:Player", as for an offline-mode login.
     */
    private static Path playerFile(Path dir) { return dir.resolve("playerdata").resolve(UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes()) + ".dat"); }

    /**
     * The Hall is built and the 5 by 5 square from 2, 65, 6 to 6, 65, 10 is filled. That covers
     * the spawn point 4.5, 65, 8.5, so entry can never finish. No message may appear after TIMEOUT
     * - 1 ticks; at exactly TIMEOUT the player gets the chat notice, stays in the overworld, and
     * is marked HANDLED but not COMPLETED.
     */
    @Test
    void entryGivesUpAtTheTimeoutAndDeathCancelsIt() throws IOException {
        try (TestWorld w = world(dir, true)) {
            Hall.build(hall(w));
            for (BlockPos pos : BlockPos.m_121940_(new BlockPos(2, 65, 6), new BlockPos(6, 65, 10))) hall(w).m_7731_(pos, Blocks.f_50069_.m_49966_(), 3);
            w.host.tick(AdventureStart.TIMEOUT - 1);
            assertFalse(w.output().contains("Automatic entry is unavailable"));
            w.host.tick(1);
            assertTrue(w.output().contains("[chat] Automatic entry is unavailable. Use your Cursed Invitation to enter the Hall later."));
            assertEquals(Level.f_46428_, w.player().m_9236_().m_46472_());
            assertTrue(w.data().m_128471_(AdventureStart.HANDLED));
            assertFalse(w.data().m_128471_(AdventureStart.COMPLETED));
        }
        // A subfolder gives a world without the first world's files. Dying and respawning before
        // entry cancels it for good: after 40 ticks the player is still in the overworld, and
        // HANDLED is set.
        Path other = dir.resolve("other");
        try (TestWorld w = world(other, true)) {
            w.act.die();
            w.act.respawn();
            w.host.tick(40);
            assertEquals(Level.f_46428_, w.player().m_9236_().m_46472_());
            assertTrue(w.data().m_128471_(AdventureStart.HANDLED));
        }
    }

    /**
     * Checks each kind of protection inside the Hall. It ends with one blast outside, to show the
     * protection is limited to the Hall dimension.
     */
    @Test
    void hallProtectionRefusesBuildingBlastsFightsAndBlockedUses() throws IOException {
        try (TestWorld w = world(dir, false)) {
            enterWithInvitation(w);
            ServerPlayer p = w.player();
            ServerLevel hall = hall(w);
            w.act.give("minecraft:stone", 1);
            w.act.hold(1);
            // Clicking the floor at 0, 64, 6 while holding the given block must leave the space
            // above it empty.
            w.act.click(0, 64, 6);
            assertTrue(hall.m_8055_(new BlockPos(0, 65, 6)).m_60795_());
            // A power-3 blast centred on the floor must leave the floor block in place and the
            // player at 20 health.
            hall.explode(0.5, 65, 6.5, 3);
            assertFalse(hall.m_8055_(new BlockPos(0, 64, 6)).m_60795_());
            assertEquals(20, p.m_21223_());
            // A second player logged in at 1.5, 65, 8.5 must refuse 4 damage from the first: the
            // hurt call returns false and health stays 20. Logging it out keeps the rest of the
            // test to one player.
            ServerPlayer other = w.host.server.m_6846_().login("Other");
            other.m_8999_(hall, 1.5, 65, 8.5, 0, 0);
            assertFalse(other.m_6469_(new DamageSource("player", p, p), 4));
            assertEquals(20, other.m_21223_());
            w.host.server.m_6846_().logout(other);
            // Each of the three held items must have its right-click event cancelled, which is
            // what a true result from the Forge bus post means. The third item is looked up by the
            // registry name water_bucket.
            for (var item : new net.minecraft.world.item.Item[] { Items.f_42584_, Items.f_42730_, net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft", "water_bucket")) }) {
                p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
                assertTrue(MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(p, InteractionHand.MAIN_HAND)), item.toString());
            }
            // With the invitation held, a plain click would open the Keeper's menu; these blocks keep it unused.
            w.act.hold(0);
            hall.m_7731_(new BlockPos(-2, 65, 6), Blocks.f_50087_.m_49966_(), 3);
            hall.m_7731_(new BlockPos(2, 65, 6), Blocks.f_50066_.m_49966_(), 3);
            // The two placed blocks and two fixed Hall positions are clicked in turn. After each
            // click the player's two menu fields must still be the same object, and the position
            // serves as the failure message.
            for (BlockPos pos : new BlockPos[] { new BlockPos(-2, 65, 6), new BlockPos(2, 65, 6), new BlockPos(2, 65, 2), new BlockPos(-3, 65, 0) }) {
                w.act.click(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
                assertSame(p.f_36095_, p.f_36096_, pos.toString());
            }
            // The same held invitation on the plain floor does open HallMenu. So the refusals
            // above came from the clicked blocks, not from the item.
            w.act.click(0, 64, 6);
            assertInstanceOf(HallMenu.class, p.f_36096_);
            w.act.close();
            // With Active 0, picking slot 11 in the Keeper's menu is refused with a chat message,
            // and Difficulty stays NORMAL.
            w.data().m_128405_("Active", 0);
            w.act.talk();
            w.act.slot(11);
            assertTrue(w.output().contains("[chat] Finish your current challenge before changing difficulty."));
            assertEquals("NORMAL", w.data().m_128461_("Difficulty"));
            w.data().m_128405_("Active", -1);
            w.act.command("/threecurses return");
            // After returning, a power-2 blast at 20.5, 64, 30.5 removes the block at 20, 64, 30,
            // which the Hall would have kept.
            p.m_284548_().explode(20.5, 64, 30.5, 2);
            assertTrue(p.m_284548_().m_8055_(new BlockPos(20, 64, 30)).m_60795_(), "outside the Hall blasts still break blocks");
        }
    }

    /**
     * Builds a return point in the Nether and one in the overworld, then blocks each of them. It
     * checks where the search lands the player, or why it refuses.
     */
    @Test
    void leavingSearchesTheNearestSafeSpotAroundTheReturnPoint() throws IOException {
        try (TestWorld w = world(dir, false)) {
            ServerPlayer p = w.player();
            ServerLevel nether = w.host.server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "the_nether")));
            p.m_8999_(nether, 10.5, 70, 10.5, 0, 0);
            w.act.give("threecurses:cursed_invitation", 1);
            // Using the invitation at 10.5, 70, 10.5 in the Nether records that spot as the return
            // point read back from Return below.
            w.act.use();
            w.output();
            // The first attempt to leave is refused as obstructed, and the player stays in the
            // Hall.
            w.act.click(0, 65, 12);
            assertTrue(w.output().contains("[chat] Your return point is obstructed."));
            assertEquals(Hall.DIMENSION, p.m_9236_().m_46472_());
            // The expected landing at 12.5, 70, 10.5 sits on the second of these two blocks, not
            // the first.
            nether.m_7731_(new BlockPos(11, 69, 10), Blocks.f_50450_.m_49966_(), 3);
            nether.m_7731_(new BlockPos(12, 69, 10), Blocks.f_50069_.m_49966_(), 3);
            CompoundTag ret = w.data().m_128469_("Return");
            // The return is refused twice: once during a run with Active 0, and once with the
            // dimension set to the_end, which this world does not know.
            w.data().m_128405_("Active", 0);
            w.act.command("/threecurses return");
            ret.m_128359_("Dimension", "minecraft:the_end");
            w.data().m_128405_("Active", -1);
            w.act.command("/threecurses return");
            assertEquals(Hall.DIMENSION, p.m_9236_().m_46472_(), "a run or an unknown dimension keeps the player in the Hall");
            ret.m_128359_("Dimension", "minecraft:the_nether");
            w.act.command("/threecurses return");
            assertAt(p, nether.m_46472_(), 12.5, 70, 10.5);

            // Overworld: a blocked return point lands on top of the blocks; outside the border, at the spawn.
            ServerLevel overworld = w.host.server.m_129783_();
            p.m_8999_(overworld, 20.5, 65, 30.5, 0, 0);
            w.act.use();
            // Two stacked blocks fill the return point at y 65 and 66. The landing is on top of
            // them, at y 67.
            overworld.m_7731_(new BlockPos(20, 65, 30), Blocks.f_50069_.m_49966_(), 3);
            overworld.m_7731_(new BlockPos(20, 66, 30), Blocks.f_50069_.m_49966_(), 3);
            w.act.command("/threecurses return");
            w.host.tick(KeeperDeparture.voiceTicks() + 1);
            assertAt(p, Level.f_46428_, 20.5, 67, 30.5);
            w.act.command("/threecurses hall");
            overworld.m_6857_().m_61917_(20);
            w.act.command("/threecurses return");
            w.host.tick(KeeperDeparture.voiceTicks() + 1);
            assertAt(p, Level.f_46428_, 0.5, 65, 0.5);
        }
    }

    /**
     * Writes arena numbers, a difficulty, completion bit patterns and a Recovery list. It then
     * opens a new world on the same folder and compares the loaded tags with copies taken before
     * closing.
     */
    @Test
    void adventureDataRoundTripsThroughARestart() throws IOException {
        CompoundTag before, other;
        UUID second = UUID.randomUUID();
        try (TestWorld w = world(dir, false)) {
            enterWithInvitation(w);
            AdventureData data = AdventureData.get(hall(w));
            // Arena numbers go out in request order: 1 to the player, 2 to a new UUID. After the
            // restart a third UUID gets 3, so the counter itself is saved.
            assertEquals(1, data.arena(w.player().m_20148_()));
            assertEquals(2, data.arena(second));
            data.select(w.player().m_20148_(), AdventureData.Difficulty.EASY);
            CompoundTag t = w.data();
            // 0b101 and 0b100 are 5 and 4. The first has two bits set, so the round trip is
            // checked on more than a single bit.
            t.m_128405_("Completed", 0b101);
            t.m_128405_("Offered", 0b100);
            ListTag recovery = new ListTag();
            recovery.add(new ItemStack(Items.f_42584_, 3).m_41739_(new CompoundTag()));
            t.m_128365_("Recovery", recovery);
            // Copies are taken here, while the world is open, so the comparison after the restart
            // is against what was in memory at close.
            before = t.m_6426_();
            other = data.player(second).m_6426_();
        }
        assertTrue(Files.isRegularFile(dir.resolve("data/threecurses.dat")));
        // The one-argument constructor passes false, the same as the world that wrote the data.
        try (TestWorld w = new TestWorld(dir)) {
            AdventureData data = AdventureData.get(hall(w));
            assertEquals(before, w.data());
            assertEquals(other, data.player(second));
            assertEquals(AdventureData.Difficulty.EASY, data.selected(w.player().m_20148_()));
            assertEquals(3, data.arena(UUID.randomUUID()), "arena numbers are not reused");
        }
    }
}
