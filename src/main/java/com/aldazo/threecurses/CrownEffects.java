/*
 * Keeps the crown's three effects on a player and tracks the player's own effects of those kinds,
 * all stored in the per-player AdventureData record under a CrownEffects compound. That compound
 * holds, for each index i, a saved effect under Effect+i, the game time it was saved under At+i,
 * and an Applied flag. tick does the applying and restoring, while the added and removed handlers
 * keep the stored baseline current when effects change outside tick. The static applying flag is
 * how tick stops its own changes from reaching those handlers.
 */
package com.aldazo.threecurses;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * While the crown is worn, its three effects are kept on the player. The
 * player's own effects of those kinds are stored as a baseline, aged by game
 * time, and restored when the crown comes off.
 */
@Mod.EventBusSubscriber(modid = "threecurses")
public class CrownEffects {
    /**
     * The position in this array is the i in the stored Effect+i and At+i keys, so reordering it
     * would pair saved data with the wrong effect.
     */
    private static final MobEffect[] EFFECTS = {
            MobEffects.f_19611_, MobEffects.f_19600_, MobEffects.f_19606_
    };

    /**
     * True only inside tick's apply loop, so added and removed ignore the removals and additions
     * tick makes itself.
     */
    private static boolean applying;

    /**
     * Compares by identity and returns -1 for any effect the crown does not manage.
     */
    private static int indexOf(MobEffect effect) {
        for (int i = 0; i < EFFECTS.length; i++) if (effect == EFFECTS[i]) return i;
        return -1;
    }

    private static long now(ServerPlayer player) {
        return player.f_8924_.m_129783_().m_46467_();
    }

    // copies a saved effect with its duration and hidden-effect chain reduced by the elapsed ticks
    static CompoundTag age(CompoundTag tag, long elapsed) {
        tag = tag.m_6426_();
        // Negative durations are left as they are. The elapsed time is capped at Integer.MAX_VALUE
        // before the cast and the result floored at 0; for example, Duration 300 with 500 elapsed
        // becomes 0.
        if (tag.m_128451_("Duration") >= 0)
            tag.m_128405_("Duration", Math.max(0, tag.m_128451_("Duration") - (int) Math.min(Integer.MAX_VALUE, elapsed)));
        if (tag.m_128441_("HiddenEffect"))
            tag.m_128365_("HiddenEffect", age(tag.m_128469_("HiddenEffect"), elapsed));
        return tag;
    }

    private static MobEffectInstance baseline(CompoundTag st, int i, long now) {
        if (!st.m_128441_("Effect" + i)) return null;
        // Elapsed is floored at 0, so a clock that reads earlier than At never lengthens an
        // effect. Saved at 1000 with Duration 600 and read at 1400, 200 ticks remain.
        var tag = age(st.m_128469_("Effect" + i), Math.max(0, now - st.m_128454_("At" + i)));
        // An expired outer effect gives way to its hidden effect, which age has already reduced by
        // the same elapsed time. It returns null only when every layer reached 0.
        while (tag.m_128451_("Duration") == 0 && tag.m_128441_("HiddenEffect")) {
            tag = tag.m_128469_("HiddenEffect");
        }
        return tag.m_128451_("Duration") == 0 ? null : MobEffectInstance.m_19560_(tag);
    }

    public static void tick(ServerPlayer player) {
        var data = AdventureData.get(player.m_284548_());
        var rec = data.player(player.m_20148_());
        boolean worn = player.m_6844_(EquipmentSlot.HEAD).m_150930_(ThreeCurses.CROWN.get());
        // With no crown worn and no tracked state there is nothing to apply or restore.
        if (!worn && !rec.m_128441_("CrownEffects")) return;

        var st = rec.m_128469_("CrownEffects");
        long now = now(player);
        // crowning adopts whatever effects the player already holds as their baseline
        if (worn && !rec.m_128441_("CrownEffects")) {
            for (int i = 0; i < EFFECTS.length; i++) {
                var live = player.m_21124_(EFFECTS[i]);
                if (live != null) {
                    st.m_128365_("Effect" + i, live.m_19555_(new CompoundTag()));
                    st.m_128356_("At" + i, now);
                }
            }
            rec.m_128365_("CrownEffects", st);
            data.m_77762_();
        }
        // once applied, a worn crown only refreshes its effects every 80 ticks
        if (worn && player.f_19797_ % 80 != 0 && st.m_128471_("Applied")) return;
        applying = true;
        try {
            for (int i = 0; i < EFFECTS.length; i++) {
                var real = baseline(st, i, now);
                // Each managed effect is removed before it is re-added, so the next addition
                // starts from the baseline instead of combining with the previous crowned
                // instance.
                player.m_21195_(EFFECTS[i]);
                if (worn) {
                    // 400 ticks outlasts the 80-tick refresh, so a worn crown's effect should not
                    // lapse between refreshes.
                    var crowned = new MobEffectInstance(EFFECTS[i], 400, 0, true, false, true);
                    if (real != null) crowned.m_19558_(real);
                    player.m_7292_(crowned);
                } else if (real != null) {
                    player.m_7292_(real);
                }
            }
        } finally {
            applying = false;
        }
        if (worn) st.m_128379_("Applied", true);
        else rec.m_128473_("CrownEffects");
        data.m_77762_();
    }

    @SubscribeEvent
    public static void added(MobEffectEvent.Added event) {
        if (applying || !(event.getEntity() instanceof ServerPlayer player)) return;
        int i = indexOf(event.getEffectInstance().m_19544_());
        if (i < 0) return;
        var data = AdventureData.get(player.m_284548_());
        var rec = data.player(player.m_20148_());
        if (!rec.m_128441_("CrownEffects")) return;
        var st = rec.m_128469_("CrownEffects");
        var real = baseline(st, i, now(player));
        // A copy, so the stored baseline does not share the event's instance.
        if (real == null) real = new MobEffectInstance(event.getEffectInstance());
        else real.m_19558_(event.getEffectInstance());
        st.m_128365_("Effect" + i, real.m_19555_(new CompoundTag()));
        // The stored tag is already aged to the present, so its timestamp is reset to now to avoid
        // aging it twice.
        st.m_128356_("At" + i, now(player));
        data.m_77762_();
    }

    @SubscribeEvent
    public static void removed(MobEffectEvent.Remove event) {
        // Cancelled removals leave the effect in place, so the baseline is kept.
        if (applying || event.isCanceled() || !(event.getEntity() instanceof ServerPlayer player)) return;
        int i = indexOf(event.getEffect());
        if (i < 0) return;
        var data = AdventureData.get(player.m_284548_());
        var rec = data.player(player.m_20148_());
        if (!rec.m_128441_("CrownEffects")) return;
        rec.m_128469_("CrownEffects").m_128473_("Effect" + i);
        // forces the next tick to reapply the crown's effects
        rec.m_128469_("CrownEffects").m_128379_("Applied", false);
        data.m_77762_();
    }
}
