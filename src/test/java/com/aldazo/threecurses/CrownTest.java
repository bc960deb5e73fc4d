/*
 * Drives the crown in a live test world: while it is worn its own effects apply, and when it comes
 * off the player's own effects come back, aged by the ticks spent under it. One test calls
 * CrownEffects.age directly on a hand-built chain of hidden effect tags. The other two put the
 * crown on, tick the server and take it off through the shared helpers. The ±2 and ±4 tolerances
 * absorb the single ticks spent by putting on and taking off.
 */
package com.aldazo.threecurses;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J14: the crown's effects while worn, the player's own effects back (aged) when it comes off. */
class CrownTest {
    @TempDir Path world;

    private static final MobEffect NIGHT = MobEffects.f_19611_, STRENGTH = MobEffects.f_19600_, RESIST = MobEffects.f_19606_;

    /**
     * Gives one crown, selects hotbar slot 0 and wears it, then ticks once so the crown's effects
     * are applied before any check.
     */
    private static void putOn(TestWorld w) { w.act.give("threecurses:crown_of_the_cursed", 1); w.act.hold(0); w.act.wear(); w.host.tick(1); }
    /**
     * Wearing from slot 8 swaps the crown out into that slot, which the second wear from slot 8 in
     * the baseline test relies on; the tick lets the saved effects return.
     */
    private static void takeOff(TestWorld w) { w.act.hold(8); w.act.wear(); w.host.tick(1); }
    /**
     * Throws a NullPointerException when the player has no such effect, since the lookup yields
     * null then, so use it only where the effect is expected present.
     */
    private static int left(ServerPlayer p, MobEffect e) { return p.m_21124_(e).m_19557_(); }

    @Test
    void crownKeepsItsEffectsAndGivesTheOwnOneBackAged() {
        try (TestWorld w = new TestWorld(world)) {
            ServerPlayer p = w.player();
            w.act.effect("night_vision", 600, 0);
            w.act.effect("slowness", 1000, 0);
            putOn(w);
            for (MobEffect e : new MobEffect[] {NIGHT, STRENGTH, RESIST}) assertNotNull(p.m_21124_(e), e.toString());
            assertTrue(p.m_21124_(STRENGTH).m_19571_());
            w.host.tick(200);
            takeOff(w);
            assertEquals(400, left(p, NIGHT), 4);
            assertTrue(p.m_21124_(NIGHT).m_19572_());
            assertNull(p.m_21124_(STRENGTH));
            assertNull(p.m_21124_(RESIST));
            assertEquals(798, left(p, MobEffects.f_19597_), 4);
            assertFalse(w.data().m_128441_("CrownEffects"));
        }
    }

    @Test
    void ageCopiesAndFloorsTheWholeChain() {
        // The innermost link holds -1, which aging must leave untouched.
        CompoundTag inner = new CompoundTag(); inner.m_128405_("Duration", -1);
        CompoundTag hidden = new CompoundTag(); hidden.m_128405_("Duration", 900); hidden.m_128365_("HiddenEffect", inner);
        CompoundTag tag = new CompoundTag(); tag.m_128405_("Duration", 600); tag.m_128365_("HiddenEffect", hidden);
        CompoundTag aged = CrownEffects.age(tag, 250);
        assertEquals(350, aged.m_128451_("Duration"));
        assertEquals(650, aged.m_128469_("HiddenEffect").m_128451_("Duration"));
        assertEquals(-1, aged.m_128469_("HiddenEffect").m_128469_("HiddenEffect").m_128451_("Duration"));
        assertEquals(600, tag.m_128451_("Duration"));
        assertEquals(900, hidden.m_128451_("Duration"));
        // Aging by Long.MAX_VALUE must floor each finite duration at 0 rather than overflow into a
        // negative value.
        CompoundTag gone = CrownEffects.age(tag, Long.MAX_VALUE);
        assertEquals(0, gone.m_128451_("Duration"));
        assertEquals(0, gone.m_128469_("HiddenEffect").m_128451_("Duration"));
    }

    @Test
    void baselineFollowsHiddenChainExpiryAdditionsAndRemovals() {
        try (TestWorld w = new TestWorld(world)) {
            ServerPlayer p = w.player();
            w.act.effect("strength", 900, 0);
            w.act.effect("strength", 100, 1);   // strength II in front, strength I hidden behind it
            w.act.effect("resistance", 100, 0); // runs out under the crown
            w.act.effect("night_vision", 300, 0); // shorter than the crown's own
            putOn(w);
            // The player's 300 is replaced by the crown's longer one, about 400 after the put-on
            // tick.
            assertEquals(400, left(p, NIGHT), 2);
            w.host.tick(200);
            takeOff(w);
            assertEquals(0, p.m_21124_(STRENGTH).m_19564_());
            assertEquals(700, left(p, STRENGTH), 4);
            assertNull(p.m_21124_(RESIST));
            assertEquals(100, left(p, NIGHT), 4);

            w.act.hold(8); w.act.wear(); w.host.tick(1); // the crown went to slot 8 when taken off
            w.act.effect("strength", 500, 1);       // added while crowned: joins the baseline
            assertTrue(p.m_21195_(NIGHT));          // the player loses it: its baseline is dropped
            w.host.tick(1);
            assertNotNull(p.m_21124_(NIGHT));       // the crown puts its own back
            w.host.tick(50);
            takeOff(w);
            assertNull(p.m_21124_(NIGHT));
            assertEquals(1, p.m_21124_(STRENGTH).m_19564_());
            // 500 minus the roughly 52 ticks spent under the crown gives about 448.
            assertEquals(448, left(p, STRENGTH), 4);
        }
    }
}
