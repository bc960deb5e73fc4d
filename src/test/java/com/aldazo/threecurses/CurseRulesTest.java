/*
 * Checks each guard of the curse rules by calling Challenges, Guardian and the event bus directly
 * in a Hall world with auto-start off. Positions, data flags and inventory slots are set by hand,
 * and each call is followed by reading the collected output, which a bare output() call drains so
 * the next check sees only new lines. The Completed, Offered and Recovered values are bit masks
 * with one bit per curse index 0 to 2. Worked distances in the hearing test show how the noise
 * ranges are weighed.
 */
package com.aldazo.threecurses;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Path;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the curse runs rest on: start refusals, quest item tosses, cache/escape checks, offering masks, hearing and targeting. */
class CurseRulesTest {
    @TempDir Path dir;

    /**
     * Fills slots from the given index through 35 with one item each, leaving slots 36 and up,
     * such as 40 used later for the offhand, untouched.
     */
    static void fill(ServerPlayer p, int from) {
        for (int i = from; i < 36; i++) p.m_150109_().m_6836_(i, new ItemStack(Items.f_42615_));
    }

    /**
     * Builds a gem stack tagged with an owner and a run id, the pair Challenges.owns is checked
     * against.
     */
    static ItemStack gem(Item item, UUID owner, UUID run) {
        ItemStack s = new ItemStack(item);
        s.m_41784_().m_128362_("CurseOwner", owner);
        s.m_41784_().m_128362_("CurseRun", run);
        return s;
    }

    @Test
    void startRefusesFarOffCompletedUnofferedFullInventoryAndPendingRuns() throws IOException {
        try (TestWorld w = CurseRunTest.hall(dir)) {
            ServerPlayer p = w.player();
            CompoundTag d = w.data();
            w.act.goTo(0, 65, 25);
            // The player stands 25 blocks out on z, past the 20-block limit.
            assertFalse(Challenges.start(p, 0), "more than 20 blocks from the centre");
            w.act.goTo(0, 65, -5);
            // Arena index 3 lies past the three curses 0 to 2 and is refused.
            assertFalse(Challenges.start(p, 3));
            w.output();
            // Bit 1 set: curse 1 is escaped but, with Offered still 0, not yet offered, so
            // replaying it is refused.
            d.m_128405_("Completed", 2);
            assertFalse(Challenges.start(p, 1));
            assertTrue(w.output().contains("Offer your recovered gem at the altar before replaying this curse."));
            d.m_128405_("Offered", 2);
            // A full inventory needs two free slots, one for the parchment and one for the token.
            fill(p, 0);
            assertFalse(Challenges.start(p, 1));
            assertTrue(w.output().contains("Free 2 inventory slot(s) for your clue parchment and Hall Return Token."));
            // An invitation already in slot 0 serves as the token, so only one slot is still
            // needed.
            p.m_150109_().m_6836_(0, new ItemStack(ThreeCurses.INVITATION.get()));
            assertFalse(Challenges.start(p, 1));
            assertTrue(w.output().contains("Free 1 inventory slot(s)"));
            // Each refusal leaves Active at -1, so no run was begun.
            assertEquals(-1, d.m_128451_("Active"));
            p.m_150109_().m_6836_(1, ItemStack.f_41583_);
            // Offered bit 1 now matches Completed bit 1, and slot 1 is free, so the replay starts
            // and Active becomes 1.
            assertTrue(Challenges.start(p, 1), "a replay after offering, with room for the parchment");
            w.act.goTo(0, 65, -5);
            assertFalse(Challenges.start(p, 0));
            assertTrue(w.output().contains("Finish your current challenge or recover your belongings first."));
            assertEquals(1, d.m_128451_("Active"));
            d.m_128405_("Active", -1);
            // Even with no active run, a pending return after death blocks a new start.
            d.m_128379_("ReturnAfterDeath", true);
            assertFalse(Challenges.start(p, 0));
            assertTrue(w.output().contains("Finish your current challenge or recover your belongings first."));
        }
    }

    @Test
    void cacheAndEscapeCheckPlaceDistanceDecoysSpaceAndTheRunsOwnGem() throws IOException {
        try (TestWorld w = CurseRunTest.hall(dir)) {
            CurseRunTest.startHouse(w);
            ServerPlayer p = w.player();
            CompoundTag d = w.data();
            BlockPos origin = new BlockPos(192, 65, 0), exit = new BlockPos(192, 65, 22);
            // The house origin is (192,65,0) with the exit at (192,65,22); the player is still in
            // the Hall, far away.
            assertFalse(Challenges.escape(p, exit), "too far from the exit");
            w.act.goTo(192, 65, 20);
            // The block above the exit is refused with no message at all, as the empty output
            // confirms.
            assertFalse(Challenges.escape(p, exit.m_7494_()));
            w.output();
            assertTrue(w.output().isEmpty());
            assertFalse(Challenges.escape(p, exit));
            assertTrue(w.output().contains("The door is sealed. Find the cursed gem."));

            int chosen = d.m_128451_("HouseGemChest");
            // The decoy is the next index modulo 3, so a chosen 2 makes chest 0 the decoy.
            BlockPos gemChest = ButcherHouse.chest(origin, chosen), decoy = ButcherHouse.chest(origin, (chosen + 1) % 3);
            // Being too far gives the "does not belong" message rather than a distance message.
            assertFalse(Challenges.cache(p, gemChest), "too far from the chest");
            assertTrue(w.output().contains("This cache does not belong to your challenge."));
            w.act.goTo(decoy.m_123341_() + 2, decoy.m_123342_(), decoy.m_123343_());
            assertFalse(Challenges.cache(p, decoy));
            assertTrue(w.output().contains("The chest is empty. Two other chests may hide the Blood Gem."));
            w.act.goTo(gemChest.m_123341_() + 2, gemChest.m_123342_(), gemChest.m_123343_());
            fill(p, 0);
            assertFalse(Challenges.cache(p, gemChest));
            assertTrue(w.output().contains("Free one inventory slot to recover the cursed gem."));
            // A refusal for lack of room must not mark the cache as taken.
            assertFalse(d.m_128471_("CacheTaken"));
            p.m_150109_().m_6836_(5, ItemStack.f_41583_);
            assertTrue(Challenges.cache(p, gemChest));
            // Recovered bit 0 is set for the house, curse 0.
            assertEquals(1, d.m_128451_("Recovered"));
            // A second open of the emptied gem chest is refused with the exit hint.
            assertFalse(Challenges.cache(p, gemChest));
            assertTrue(w.output().contains("The chest is empty. Reach the sealed exit with your gem."));

            ItemStack real = p.m_150109_().m_8020_(5);
            assertTrue(Challenges.owns(real, p.m_20148_(), d.m_128342_("RunId")));
            p.m_150109_().m_6836_(5, gem(ThreeCurses.BLOOD.get(), p.m_20148_(), UUID.randomUUID()));
            w.act.goTo(192, 65, 20);
            assertFalse(Challenges.escape(p, exit), "a gem of another run");
            p.m_150109_().m_6836_(5, real);
            assertTrue(Challenges.escape(p, exit));
            assertEquals(1, d.m_128451_("Completed"));
            // Escaping stores the run id as GemRun0, which later offerings match gems against.
            assertEquals(d.m_128342_("RunId"), d.m_128342_("GemRun0"));
        }
    }

    @Test
    void offerSetsMaskBitsCountsConsumesCopiesAndClaimsTheCrownOnce() throws IOException {
        try (TestWorld w = CurseRunTest.hall(dir)) {
            ServerPlayer p = w.player();
            CompoundTag d = w.data();
            UUID me = p.m_20148_();
            UUID[] runs = { UUID.randomUUID(), UUID.randomUUID(), UUID.randomUUID() };
            for (int i = 0; i < 3; i++) d.m_128362_("GemRun" + i, runs[i]);
            // 7 is 0b111: all three curses escaped.
            d.m_128405_("Completed", 7);
            w.act.goTo(0, 65, 2);
            // Blood and shadow carry their stored run ids; the soul gem carries a random one and
            // must be refused.
            p.m_150109_().m_6836_(0, gem(ThreeCurses.BLOOD.get(), me, runs[0]));
            p.m_150109_().m_6836_(1, gem(ThreeCurses.SHADOW.get(), me, runs[2]));
            p.m_150109_().m_6836_(2, gem(ThreeCurses.SOUL.get(), me, UUID.randomUUID()));
            w.output();
            // One offer(p) call walks the curses in order, so the messages come out blood, missing
            // soul, shadow.
            assertTrue(Challenges.offer(p));
            String out = w.output();
            assertTrue(out.contains("Blood Gem offered. 1/3 curses lifted."), out);
            assertTrue(out.contains("Your recovered gem is missing."), out);
            assertTrue(out.contains("Shadow Gem offered. 2/3 curses lifted."), out);
            // 5 is 0b101: bits 0 and 2, blood and shadow.
            assertEquals(5, d.m_128451_("Offered"));
            assertFalse(p.m_150109_().m_8020_(2).m_41619_(), "the soul gem of another run stays");
            w.act.hold(2);
            // The click on the altar at (0,65,0), curse 1, with the foreign soul gem in hand is
            // refused.
            w.act.click(0, 65, 0);
            assertTrue(w.output().contains("Only your recovered gem from this curse can be offered here."));

            p.m_150109_().m_6836_(0, gem(ThreeCurses.BLOOD.get(), me, runs[0]));
            // Offering an already restored curse still consumes the gem but leaves the mask at 5.
            assertTrue(Challenges.offer(p, 0));
            assertTrue(w.output().contains("Your gem has been accepted. This curse's altar is already restored."));
            assertTrue(p.m_150109_().m_8020_(0).m_41619_());
            assertEquals(5, d.m_128451_("Offered"));

            p.m_150109_().m_6836_(40, gem(ThreeCurses.SOUL.get(), me, runs[1])); // in the offhand
            fill(p, 0);
            // The gem in slot 40 is found even with slots 0 to 35 full; the crown then cannot be
            // placed, so CrownClaimed stays false.
            assertTrue(Challenges.offer(p, 1));
            out = w.output();
            assertTrue(out.contains("Soul Gem offered. 3/3 curses lifted."), out);
            assertTrue(out.contains("Free one inventory slot, then use the altar to claim your crown."), out);
            assertFalse(d.m_128471_("CrownClaimed"));
            w.act.goTo(0, 65, 20);
            assertFalse(Challenges.offer(p), "too far from the altars");
            w.act.goTo(0, 65, 2);
            p.m_150109_().m_6836_(2, ItemStack.f_41583_);
            w.act.hold(2);
            // With every slot free again, the bare click retries the claim.
            w.act.click(0, 65, 0); // empty hand, all offered: the claim is retried
            assertTrue(w.output().contains("All three curses have been broken. You are now worthy of the Crown of the Cursed."));
            assertTrue(d.m_128471_("CrownClaimed"));
            assertTrue(p.m_150109_().m_8020_(2).m_150930_(ThreeCurses.CROWN.get()));
            p.m_150109_().m_6836_(2, ItemStack.f_41583_);
            // CrownClaimed is set, so no second crown is given.
            assertFalse(Challenges.offer(p), "the crown is given once");
            // Active 0 marks a run in progress, during which offering is refused.
            d.m_128405_("Active", 0);
            p.m_150109_().m_6836_(2, gem(ThreeCurses.BLOOD.get(), me, runs[0]));
            assertFalse(Challenges.offer(p), "no offering during a run");
        }
    }

    @Test
    void parchmentTossedInARunComesBackOrFallsWhenTheInventoryIsFull() throws IOException {
        try (TestWorld w = CurseRunTest.hall(dir)) {
            CurseRunTest.startHouse(w);
            ServerPlayer p = w.player();
            ItemEntity kept = new ItemEntity(p.m_9236_(), 192, 66, 14, new ItemStack(ThreeCurses.PARCHMENT.get()));
            // The bus reports a cancelled event as true: the tossed parchment went back into the
            // inventory.
            assertTrue(MinecraftForge.EVENT_BUS.post(new ItemTossEvent(kept, p)), "taken back");
            fill(p, 0);
            ItemEntity tossed = new ItemEntity(p.m_9236_(), 192, 66, 14, new ItemStack(ThreeCurses.PARCHMENT.get()));
            // With no room the toss is not cancelled, and the dropped entity keeps its single
            // parchment.
            assertFalse(MinecraftForge.EVENT_BUS.post(new ItemTossEvent(tossed, p)), "no room: it falls, not lost");
            assertEquals(1, tossed.m_32055_().m_41613_());
        }
    }

    @Test
    void hearingWeighsHeightSneakingAreaOwnerDifficultyAndRest() throws IOException {
        try (TestWorld w = CurseRunTest.hall(dir)) {
            CurseRunTest.startHouse(w);
            ServerPlayer p = w.player();
            Guardian g = CurseRunTest.guardianOf(p);
            w.act.goTo(192, 65, 10);
            // Guardian at (192.5, 65, -5.5): height counts 1.8 times, a step carries 38 blocks.
            assertTrue(g.hear(p, new Vec3(192.5, 86, -5.5), ButcherHearing.Noise.STEP));
            assertEquals(new BlockPos(192, 65, 10), g.investigationTarget());
            // 22 up weighs 39.6, past 38, but a sprint carries farther and is heard.
            assertFalse(g.hear(p, new Vec3(192.5, 87, -5.5), ButcherHearing.Noise.STEP));
            assertTrue(g.hear(p, new Vec3(192.5, 87, -5.5), ButcherHearing.Noise.SPRINT));
            assertFalse(g.hear(p, new Vec3(214, 65, 0), ButcherHearing.Noise.CHEST), "beyond 21 sideways");
            assertFalse(g.hear(p, new Vec3(192, 65, 17), ButcherHearing.Noise.CHEST), "beyond 16 in depth");
            w.act.sneak(true);
            // While sneaking a step at the same spot is missed but an opened chest still carries.
            assertFalse(g.hear(p, new Vec3(192, 65, 0), ButcherHearing.Noise.STEP));
            assertTrue(g.hear(p, new Vec3(192, 65, 0), ButcherHearing.Noise.CHEST));
            w.act.sneak(false);
            w.act.goTo(192, 65, 17);
            assertFalse(g.hear(p, new Vec3(192, 65, 0), ButcherHearing.Noise.CHEST), "the player is outside");
            w.act.goTo(192, 65, 10);

            ServerPlayer other = w.host.server.m_6846_().login("Other");
            other.m_8999_(p.m_284548_(), 192, 65, 10, 0, 0);
            // The other player stands on the same block as the owner yet is not heard.
            assertFalse(g.hear(other, new Vec3(192, 65, 0), ButcherHearing.Noise.CHEST), "only the owner is heard");

            // A long chase ends in a rest: 260 pursuing ticks on NORMAL, then 60 ticks of rest.
            for (int i = 1; i < 260; i++) assertFalse(g.tickBreathing(true));
            assertTrue(g.tickBreathing(true));
            assertNull(g.investigationTarget());
            assertTrue(g.hear(p, new Vec3(192, 65, 0), ButcherHearing.Noise.CHEST), "heard while resting");
            assertNull(g.investigationTarget(), "but not followed");
            // Counting the 260th call, the rest lasts 60 ticks: 59 more true results, then false.
            for (int i = 1; i < 60; i++) assertTrue(g.tickBreathing(false));
            assertFalse(g.tickBreathing(false));

            Challenges.abandon(p);
            AdventureData.get(p.m_284548_()).select(p.m_20148_(), AdventureData.Difficulty.EASY);
            CurseRunTest.startHouse(w);
            Guardian easy = CurseRunTest.guardianOf(p);
            w.act.goTo(192, 65, 10);
            // A knock carries 48 blocks, 38.4 on Easy: 22 blocks up weigh 39.6.
            assertTrue(easy.hear(p, new Vec3(192.5, 86, -5.5), ButcherHearing.Noise.KNOCK));
            assertFalse(easy.hear(p, new Vec3(192.5, 87, -5.5), ButcherHearing.Noise.KNOCK));
            // The guardian of the abandoned run no longer hears its former owner.
            assertFalse(g.hear(p, new Vec3(192, 65, 0), ButcherHearing.Noise.CHEST), "the old run's guardian");
        }
    }

    @Test
    void anotherPlayersGuardianNeverTargetsThisOne() throws IOException {
        try (TestWorld w = CurseRunTest.hall(dir)) {
            ServerPlayer p = w.player();
            ServerPlayer other = w.host.server.m_6846_().login("Other");
            other.m_8999_(p.m_284548_(), 0, 65, -5, 0, 0);
            Challenges.start(other, 0);
            Guardian theirs = CurseRunTest.guardianOf(other);
            BlockPos origin = Challenges.origin(AdventureData.get(p.m_284548_()), other.m_20148_(), 0);
            // The other player waits at the arena entrance, z 19.5, while this player goes to
            // their guardian.
            other.m_8999_(p.m_284548_(), origin.m_123341_() + .5, 65, 19.5, 0, 0); // the owner waits at the entrance
            // Outside the lobby the Hall sends this player back on its next 20-tick check: stay 18 ticks.
            while (p.f_19797_ % 20 != 1) w.host.tick(1);
            // Placed one block from the other player's guardian; the loop above aligns the tick
            // counter so the 18 ticks end before the next check.
            p.m_8999_(p.m_284548_(), theirs.m_20185_() + 1, 65, theirs.m_20189_(), 0, 0);
            w.host.tick(18);
            assertTrue(theirs.m_20280_(p) < 4, "still beside their guardian");
            assertFalse(theirs.m_6779_(p));
            assertNotSame(p, theirs.m_5448_());
            assertFalse(theirs.m_7327_(p));
            // The value stays at 20, so this player took no damage from that guardian.
            assertEquals(20, p.m_21223_(), 1e-6);
        }
    }
}
