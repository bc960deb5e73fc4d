/*
 * Covers what happens to a player's belongings around a challenge run. Run tests begin the house
 * challenge through startHouse, then read inventory counts, the Recovery list in the adventure
 * tag, and item entities near the instance. Death during a run stores belongings in Recovery
 * instead of dropping them, and respawn or a later login gives them back. Restore Gems returns
 * only gems the player is missing, and StructureRecovery gathers loose items for the Keeper.
 */
package com.aldazo.threecurses;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J15: death and recovery, Restore Gems, loose items collected for the Keeper. */
class RecoveryTest {
    @TempDir Path world;

    /**
     * Waits 25 ticks, walks to 0, 65, -5 and clicks -7, 65, -11, which must leave a challenge
     * active. Callers rely on that assertion before anything else.
     */
    private static void startHouse(TestWorld w) {
        w.host.tick(25);
        w.act.goTo(0, 65, -5);
        w.act.click(-7, 65, -11);
        assertTrue(Challenges.active(w.player()));
    }
    /**
     * Sums the stack sizes over every inventory slot holding the item, so several partial stacks
     * add up. The result is 0 when there are none.
     */
    private static int count(ServerPlayer p, Item item) {
        int n = 0;
        for (int i = 0; i < p.m_150109_().m_6643_(); i++) if (p.m_150109_().m_8020_(i).m_150930_(item)) n += p.m_150109_().m_8020_(i).m_41613_();
        return n;
    }
    /**
     * Reads Recovery as a list of compound tags (type id 10) and keeps only each entry's item, in
     * stored order. Stack sizes are not compared.
     */
    private static List<Item> stored(CompoundTag d) {
        List<Item> items = new ArrayList<>();
        for (Tag t : d.m_128437_("Recovery", 10)) items.add(ItemStack.m_41712_((CompoundTag) t).m_41720_());
        return items;
    }
    /**
     * The two UUID tags tie a gem to an owner and a run. The tests vary one or the other to show
     * which gems count as this run's.
     */
    private static ItemStack gem(Item item, UUID owner, UUID run) {
        ItemStack s = new ItemStack(item);
        s.m_41784_().m_128362_("CurseOwner", owner); s.m_41784_().m_128362_("CurseRun", run);
        return s;
    }
    /**
     * Box of half-width r around x and z, from height 0 to 300, so anything dropped or fallen at
     * any height is found.
     */
    private static List<ItemEntity> loose(ServerLevel l, double x, double z, double r) {
        return l.m_45976_(ItemEntity.class, new AABB(x - r, 0, z - r, x + r, 300, z + r));
    }

    /**
     * Five items are given, and one parchment arrives with the run start. Death and respawn report
     * failure and put the player in the Hall with the five items back. The parchment is taken away
     * and Active is reset to -1.
     */
    @Test
    void dyingInARunFailsItAndRespawnGivesOwnItemsBack() {
        try (TestWorld w = new TestWorld(world)) {
            w.act.give("minecraft:paper", 5);
            startHouse(w);
            assertEquals(1, count(w.player(), ThreeCurses.PARCHMENT.get()));
            w.output();
            w.act.die();
            w.act.respawn();
            ServerPlayer p = w.player();
            assertTrue(w.output().contains("[chat] The challenge has failed. Your belongings have been recovered. Your previous progress is safe."));
            assertEquals(Hall.DIMENSION, p.m_9236_().m_46472_());
            assertEquals(5, count(p, Items.f_42516_));
            assertEquals(0, count(p, ThreeCurses.PARCHMENT.get()));
            w.act.command("/threecurses status");
            assertTrue(w.output().contains("Active challenge: -1"));
        }
    }

    /**
     * The stored list must be exactly the given item, the invitation, and the two gems not bound
     * to this run, in that order. The vial, this run's gem and the parchment are not stored.
     * Nothing may lie within 8 of 192, 20, and right after death ReturnAfterDeath is set and
     * Active is -1.
     */
    @Test
    void deathInARunStoresOnlyOwnBelongingsAndSpawnsNoDrops() {
        try (TestWorld w = new TestWorld(world)) {
            w.act.give("minecraft:paper", 5);
            startHouse(w);
            ServerPlayer p = w.player();
            UUID me = p.m_20148_(), run = w.data().m_128342_("RunId");
            p.m_150109_().m_36054_(new ItemStack(ThreeCurses.BLOOD_VIAL.get()));
            p.m_150109_().m_36054_(gem(ThreeCurses.BLOOD.get(), me, run));                 // this run's gem: lost
            p.m_150109_().m_36054_(gem(ThreeCurses.SOUL.get(), me, UUID.randomUUID()));    // an earlier run's: kept
            p.m_150109_().m_36054_(gem(ThreeCurses.SHADOW.get(), UUID.randomUUID(), run)); // someone else's: kept
            w.act.die();
            List<Item> kept = stored(w.data());
            assertEquals(List.of(Items.f_42516_, ThreeCurses.INVITATION.get(), ThreeCurses.SOUL.get(), ThreeCurses.SHADOW.get()), kept);
            assertTrue(loose(p.m_284548_(), 192, 20, 8).isEmpty());
            assertTrue(w.data().m_128471_("ReturnAfterDeath"));
            assertEquals(-1, w.data().m_128451_("Active"));
        }
    }

    @Test
    void belongingsThatDoNotFitWaitForALaterLogin() {
        try (TestWorld w = new TestWorld(world)) {
            startHouse(w);
            ServerPlayer p = w.player();
            // Every empty slot among the first 41 gets a full stack of 64, so nothing can be
            // returned on respawn.
            for (int i = 0; i < 41; i++) if (p.m_150109_().m_8020_(i).m_41619_()) p.m_150109_().m_6836_(i, new ItemStack(Items.f_42516_, 64));
            w.output();
            w.act.die();
            w.act.respawn();
            assertTrue(w.output().contains("Free inventory space and rejoin to recover the remaining belongings safely."));
            assertTrue(w.data().m_128471_("ReturnAfterDeath"));
            // Four entries stay stored until space frees up. Clearing slots 1 to 10 then lets the
            // relog deliver all of them, clear the flag, and bring the invitation back exactly
            // once.
            assertEquals(4, stored(w.data()).size());
            for (int i = 1; i <= 10; i++) p.m_150109_().m_6836_(i, ItemStack.f_41583_);
            w.act.relog();
            assertTrue(w.output().contains("The challenge has failed. Your belongings have been recovered."));
            assertFalse(w.data().m_128471_("ReturnAfterDeath"));
            assertTrue(stored(w.data()).isEmpty());
            assertEquals(1, count(w.player(), ThreeCurses.INVITATION.get()));
        }
    }

    @Test
    void restoreGemsGivesBackOnlyMissingUnofferedGems() {
        try (TestWorld w = new TestWorld(world)) {
            w.host.tick(25);
            ServerPlayer p = w.player();
            UUID me = p.m_20148_(), run0 = UUID.randomUUID();
            CompoundTag d = w.data();
            // Completed 3 and Offered 2 are bits 0 and 1 set, and bit 1 set. The player already
            // holds the blood gem stamped with GemRun0.
            d.m_128405_("Completed", 3); d.m_128405_("Offered", 2);   // blood escaped, soul already offered
            d.m_128362_("GemRun0", run0); d.m_128362_("GemRun1", UUID.randomUUID());
            p.m_150109_().m_36054_(gem(ThreeCurses.BLOOD.get(), me, run0));
            ListTag recovery = new ListTag();
            for (ItemStack s : new ItemStack[] {new ItemStack(Items.f_42516_, 2), new ItemStack(ThreeCurses.BLOOD_VIAL.get()), new ItemStack(ThreeCurses.PARCHMENT.get())})
                recovery.add(s.m_41739_(new CompoundTag()));
            d.m_128365_("Recovery", recovery);
            d.m_128405_("Active", 0);
            // With Active 0 nothing changes, so all three stored entries remain.
            Challenges.restoreGems(p);                       // refused during a run
            assertEquals(3, stored(d).size());
            d.m_128405_("Active", -1);
            // The held blood gem is not duplicated, and the offered soul gem is not given. The two
            // stored items of the given kind come back, but the vial and parchment do not.
            // Recovery is empty afterwards.
            Challenges.restoreGems(p);                       // the gem is held: nothing new, belongings back
            assertEquals(1, count(p, ThreeCurses.BLOOD.get()));
            assertEquals(0, count(p, ThreeCurses.SOUL.get()));
            assertEquals(2, count(p, Items.f_42516_));
            assertEquals(0, count(p, ThreeCurses.BLOOD_VIAL.get()) + count(p, ThreeCurses.PARCHMENT.get()));
            assertTrue(stored(d).isEmpty());

            // Outside a run, death drops the gem as an entity within 2 of the death spot.
            w.act.die();                                     // outside a run the drops fall in the world
            assertTrue(loose(p.m_284548_(), p.m_20185_(), p.m_20189_(), 2).stream().anyMatch(e -> e.m_32055_().m_150930_(ThreeCurses.BLOOD.get())));
            w.act.respawn();
            assertEquals(0, count(p, ThreeCurses.BLOOD.get()));
            // A new blood gem is issued and GemRun0 changes. The dropped gem stamped with run0
            // therefore no longer counts as owned.
            Challenges.restoreGems(p);
            assertEquals(1, count(p, ThreeCurses.BLOOD.get()));
            assertNotEquals(run0, d.m_128342_("GemRun0"));
            assertFalse(Challenges.owns(gem(ThreeCurses.BLOOD.get(), me, run0), me, d.m_128342_("GemRun0")));
            w.act.command("/threecurses hall");
            w.act.goTo(0.5, 65, 2);
            // The new gem can be offered at 0.5, 65, 2. Offered goes from 2 to 3, which is binary
            // 10 to 11, adding bit 0.
            assertTrue(Challenges.offer(p));
            assertEquals(3, d.m_128451_("Offered"));
        }
    }

    /**
     * Six items are placed: one thrown by the player and five spawned at y 66, z 4. After 40 ticks
     * only the thrown one and the untagged one are in Recovery. Four remain in the box from x 160
     * to 240 around 200, 4: the other thrower's, the other owner's, the gem, and the one at x 230,
     * which lies outside the instance.
     */
    @Test
    void looseItemsInTheInstanceAreCollectedByOwnerAndThrower() {
        try (TestWorld w = new TestWorld(world)) {
            w.act.give("minecraft:paper", 3);
            startHouse(w);
            ServerPlayer p = w.player();
            ServerLevel l = p.m_284548_();
            w.act.hold(0);
            assertTrue(w.act.drop());                                     // thrown by the player: collected
            UUID other = UUID.randomUUID();
            spawn(l, 188, new ItemStack(Items.f_42676_), null, null);     // no tags: collected
            spawn(l, 189, new ItemStack(Items.f_42517_), other, null);    // another thrower: stays
            spawn(l, 190, new ItemStack(Items.f_42614_), null, other);    // another owner: stays
            spawn(l, 191, new ItemStack(ThreeCurses.BLOOD.get()), null, null); // a gem: stays
            spawn(l, 230, new ItemStack(Items.f_42692_), null, null);     // outside the instance: stays
            w.output();
            w.host.tick(40);
            assertTrue(w.output().contains("Loose items from this instance are safe with The Keeper."));
            assertEquals(List.of(Items.f_42516_, Items.f_42676_), stored(w.data()));
            assertEquals(4, loose(l, 200, 4, 40).size());
            // A second direct collect has nothing left to take and prints no message.
            StructureRecovery.collect(p, Challenges.origin(AdventureData.get(l), p.m_20148_(), 0));
            assertFalse(w.output().contains("Loose items"));

            // After abandoning, Keeper slot 18 hands back the stored items. The thrown item brings
            // the count back to the three given, and the untagged one gives 1.
            w.act.command("/threecurses abandon");
            w.act.goTo(4, 65, 4);
            w.act.talk();
            w.act.slot(18);
            assertEquals(3, count(p, Items.f_42516_));
            assertEquals(1, count(p, Items.f_42676_));
        }
    }

    /**
     * Spawns at the given x, at y 66 and z 4. Thrower and owner are set only when not null, so
     * null leaves the entity untagged.
     */
    private static void spawn(ServerLevel l, double x, ItemStack stack, UUID thrower, UUID owner) {
        ItemEntity e = new ItemEntity(l, x, 66, 4, stack);
        if (thrower != null) e.m_32052_(thrower);
        if (owner != null) e.m_266426_(owner);
        l.m_7967_(e);
    }
}
