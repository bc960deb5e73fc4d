/*
 * Runs one player's witch ritual for challenge 2: collect three bound ingredients from
 * reliquaries, place each on its own pedestal, then use the altar to start a timed survival phase
 * against a guardian witch. Progress lives in the player's AdventureData tag as two bitmasks
 * (RitualCollected and RitualOfferings, with bit i for ingredient index 0–2), a RitualPhase of 0
 * (gathering), 1 (surviving) or 2 (complete), and a RitualRemaining tick count. Each change writes
 * the tag, marks the data dirty and calls sync, which sets the blocks and the barrier to match the
 * tag. tick counts down phase 1 and drives a per-player boss bar held only in memory. begin and
 * cancel reset the fields.
 */
package com.aldazo.threecurses;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "threecurses")
public final class WitchRitual {
    /**
     * 45 seconds at 20 ticks per second, so 900 ticks.
     */
    public static final int DURATION = 45 * 20;
    /**
     * Boss bars keyed by player UUID. They are held only in memory, so updateBar creates a new one
     * when none is present.
     */
    private static final Map<UUID, ServerBossEvent> BARS = new HashMap<>();
    /**
     * Indexed the same way as ingredient, sourceBlock and pedestalBlock.
     */
    static final String[] NAMES = {
            "Blood Vial", "Cursed Eye", "Deathcap Mushroom"
    };

    /**
     * Every index other than 0 or 1 falls through to the deathcap, so callers loop over 0–2 only.
     */
    static Item ingredient(int index) {
        return switch (index) {
            case 0 -> ThreeCurses.BLOOD_VIAL.get();
            case 1 -> ThreeCurses.CURSED_EYE.get();
            default -> ThreeCurses.DEATHCAP.get();
        };
    }

    static Block sourceBlock(int index) {
        return switch (index) {
            case 0 -> ThreeCurses.VIAL_RELIQUARY.get();
            case 1 -> ThreeCurses.EYE_RELIQUARY.get();
            default -> ThreeCurses.DEATHCAP_RELIQUARY.get();
        };
    }

    static Block pedestalBlock(int index) {
        return switch (index) {
            case 0 -> ThreeCurses.VIAL_PEDESTAL.get();
            case 1 -> ThreeCurses.EYE_PEDESTAL.get();
            default -> ThreeCurses.DEATHCAP_PEDESTAL.get();
        };
    }

    /**
     * Reliquary positions as x, y, z offsets from the challenge origin. For example, index 1 lies
     * 15 blocks toward -x, 6 up and 19 toward -z.
     */
    public static BlockPos source(BlockPos origin, int index) {
        return switch (index) {
            case 0 -> origin.m_7918_(15, 0, -19);
            case 1 -> origin.m_7918_(-15, 6, -19);
            default -> origin.m_7918_(15, -5, 15);
        };
    }

    /**
     * All three pedestals sit 5 below the origin, around the altar at (0, -5, -7).
     */
    public static BlockPos pedestal(BlockPos origin, int index) {
        return switch (index) {
            case 0 -> origin.m_7918_(-4, -5, -9);
            case 1 -> origin.m_7918_(0, -5, -13);
            default -> origin.m_7918_(4, -5, -9);
        };
    }

    public static BlockPos altar(BlockPos origin) {
        return origin.m_7918_(0, -5, -7);
    }

    /**
     * Matches by item class only, so any owner or run counts. Ownership is checked separately
     * through Challenges.owns.
     */
    public static boolean ingredient(ItemStack stack) {
        return stack.m_41720_() instanceof WitchIngredientItem;
    }

    /**
     * Callers write the ritual fields into this tag and then mark AdventureData dirty.
     */
    static CompoundTag state(ServerPlayer player) {
        return AdventureData.get(player.m_284548_()).player(player.m_20148_());
    }

    /**
     * True only in the survival phase with time left. tick uses this as its gate.
     */
    public static boolean hunting(ServerPlayer player) {
        CompoundTag state = state(player);
        return state.m_128451_("Active") == 2
                && state.m_128451_("RitualPhase") == 1 && state.m_128451_("RitualRemaining") > 0;
    }

    /**
     * Requires a living, non-spectating player in the Hall, Active 2, and a RitualRun equal to the
     * current RunId, so an attempt bound to an earlier run is refused. A squared distance of 36 or
     * less means within 6 blocks of the block centre.
     */
    static boolean valid(ServerPlayer player, BlockPos position) {
        CompoundTag state = state(player);
        return player.m_6084_() && !player.m_5833_()
                && player.m_9236_().m_46472_().equals(Hall.DIMENSION)
                && state.m_128451_("Active") == 2
                && state.m_128403_("RunId") && state.m_128403_("RitualRun")
                && state.m_128342_("RunId").equals(state.m_128342_("RitualRun"))
                && player.m_20238_(Vec3.m_82512_(position)) <= 36D;
    }

    /**
     * Fills the 3×3 doorway at z -18 (x -1..1, y -5..-3) with air when open and with shadow
     * barrier otherwise.
     */
    public static void barrier(ServerLevel level, BlockPos origin, boolean open) {
        for (int x = -1; x <= 1; x++) {
            for (int y = -5; y <= -3; y++) {
                level.m_7731_(origin.m_7918_(x, y, -18),
                        (open ? Blocks.f_50016_ : ThreeCurses.SHADOW_BARRIER.get()).m_49966_(), 18);
            }
        }
    }

    /**
     * Derives every block state from the tag, so it can run after any change without tracking what
     * changed before.
     */
    static void sync(ServerPlayer player) {
        CompoundTag state = state(player);
        ServerLevel level = player.m_284548_();
        BlockPos origin = Challenges.origin(AdventureData.get(level), player.m_20148_(), 2);
        StructureRecovery.withoutDrops(() -> {
        // Collected and offered ingredients are tracked as one bit per index
        for (int i = 0; i < 3; i++) {
            // Each reliquary lights once collected. For example, RitualCollected 5 (binary 101)
            // lights reliquaries 0 and 2.
            level.m_7731_(source(origin, i), sourceBlock(i).m_49966_()
                    .m_61124_(WitchRitualBlock.ACTIVE, (state.m_128451_("RitualCollected") & (1 << i)) != 0), 18);
            level.m_7731_(pedestal(origin, i), pedestalBlock(i).m_49966_()
                    .m_61124_(WitchRitualBlock.ACTIVE, (state.m_128451_("RitualOfferings") & (1 << i)) != 0), 18);
        }
        level.m_7731_(altar(origin), ThreeCurses.RITUAL_ALTAR.get().m_49966_()
                .m_61124_(WitchRitualBlock.ACTIVE, state.m_128451_("RitualPhase") > 0), 18);
        // Scans a 13×13 layer one block under the pedestals and only updates blocks that are
        // already rune plates, never placing new ones.
        for (int x = -6; x <= 6; x++) for (int z = -15; z <= -3; z++) {
            BlockPos plate = origin.m_7918_(x, -6, z);
            BlockState placed = level.m_8055_(plate);
            if (placed.m_60713_(ThreeCurses.RITUAL_RUNE.get())) {
                level.m_7731_(plate, placed.m_61124_(WitchRitualBlock.ACTIVE, state.m_128451_("RitualPhase") > 0), 18);
            }
        }
        // The doorway opens only in phase 2, so it stays sealed while gathering and while
        // surviving.
        barrier(level, origin, state.m_128451_("RitualPhase") == 2);
        });
    }

    /**
     * Binds RitualRun to the current RunId, which valid needs before any click is accepted. It
     * also strips leftover ingredient items so the new attempt starts empty.
     */
    public static void begin(ServerPlayer player) {
        stopBar(player);
        clearItems(player);
        CompoundTag state = state(player);
        state.m_128362_("RitualRun", state.m_128342_("RunId"));
        state.m_128405_("RitualCollected", 0);
        state.m_128405_("RitualOfferings", 0);
        state.m_128405_("RitualPhase", 0);
        state.m_128405_("RitualRemaining", DURATION);
        sync(player);
        AdventureData.get(player.m_284548_()).m_77762_();
    }

    /**
     * Returns true when the click was handled here, refusals with a message included, and false
     * when valid fails or the position matches no ritual block. Each branch also checks that the
     * expected block still stands at that position.
     */
    public static boolean interact(ServerPlayer player, BlockPos position, InteractionHand hand) {
        if (!valid(player, position)) return false;
        AdventureData data = AdventureData.get(player.m_284548_());
        CompoundTag state = state(player);
        BlockPos origin = Challenges.origin(data, player.m_20148_(), 2);
        for (int index = 0; index < 3; index++) {
            int mask = 1 << index;
            if (position.equals(source(origin, index)) && player.m_9236_().m_8055_(position).m_60713_(sourceBlock(index))) {
                if ((state.m_128451_("RitualCollected") & mask) != 0) {
                    Challenges.tell(player, "This reliquary is empty. Its offering belongs to this attempt.");
                    return true;
                }
                // Stamped with owner and RunId, so pickup and Challenges.owns accept it only for
                // this player and run.
                ItemStack gift = new ItemStack(ingredient(index));
                gift.m_41784_().m_128362_("CurseOwner", player.m_20148_());
                gift.m_41784_().m_128362_("CurseRun", state.m_128342_("RunId"));
                // When the inventory cannot take the item, nothing is recorded and the player can
                // retry after freeing a slot.
                if (!player.m_150109_().m_36054_(gift)) {
                    Challenges.tell(player, "Free one inventory slot to recover the offering.");
                    return true;
                }
                // The bit is set only after the item was added, so a refused add leaves the
                // reliquary usable.
                state.m_128405_("RitualCollected", state.m_128451_("RitualCollected") | mask);
                data.m_77762_();
                sync(player);
                ButcherHearing.emit(player, Vec3.m_82512_(position), ButcherHearing.Noise.CHEST);
                Challenges.tell(player, "You have recovered the " + NAMES[index]
                        + ". Bring it to its pedestal in the ritual crypt.");
                return true;
            }
            if (position.equals(pedestal(origin, index)) && player.m_9236_().m_8055_(position).m_60713_(pedestalBlock(index))) {
                if ((state.m_128451_("RitualOfferings") & mask) != 0) {
                    Challenges.tell(player, "This pedestal already holds its offering.");
                    return true;
                }
                // Offerings are refused once the survival phase has begun or when this attempt
                // never collected that ingredient.
                if (state.m_128451_("RitualPhase") != 0 || (state.m_128451_("RitualCollected") & mask) == 0) {
                    Challenges.tell(player, "This pedestal requires the " + NAMES[index] + " from this manor.");
                    return true;
                }
                ItemStack held = player.m_21120_(hand);
                // Only the interacting hand is checked. WitchRitualBlock passes main-hand clicks
                // on to the off hand when only the off hand holds the match.
                if (!held.m_150930_(ingredient(index)) || !Challenges.owns(held, player.m_20148_(), state.m_128342_("RunId"))) {
                    Challenges.tell(player, "Hold your bound " + NAMES[index]
                            + " in the hand you use to interact with this pedestal.");
                    return true;
                }
                held.m_41774_(1);
                player.m_150109_().m_6596_();
                state.m_128405_("RitualOfferings", state.m_128451_("RitualOfferings") | mask);
                data.m_77762_();
                sync(player);
                // Deletes the remaining copies of the ingredient that is now offered.
                cleanCopies(player);
                player.m_6330_(SoundEvents.f_12376_, SoundSource.BLOCKS, 0.65F, 0.65F);
                // 7 means all three bits are set. For example, offerings 3 (binary 011) has a
                // bitCount of 2, giving "2/3 offerings placed."
                Challenges.tell(player, state.m_128451_("RitualOfferings") == 7
                        ? "The ritual is ready. Prepare yourself."
                        : NAMES[index] + " offered. " + Integer.bitCount(state.m_128451_("RitualOfferings")) + "/3 offerings placed.");
                return true;
            }
        }
        if (position.equals(altar(origin)) && player.m_9236_().m_8055_(position).m_60713_(ThreeCurses.RITUAL_ALTAR.get())) {
            if (state.m_128451_("RitualPhase") != 0) {
                Challenges.tell(player, state.m_128451_("RitualPhase") == 2
                        ? "The ritual is complete. The Shadow Gem awaits."
                        : "The Witch's Wrath has already begun. Keep moving.");
                return true;
            }
            if (state.m_128451_("RitualOfferings") != 7) {
                Challenges.tell(player, "Three cursed offerings are required before the ritual can begin.");
                return true;
            }
            // The timer is reset to full here. updateBar shows the bar at once instead of waiting
            // for the next tick that is a multiple of 20.
            state.m_128405_("RitualPhase", 1);
            state.m_128405_("RitualRemaining", DURATION);
            data.m_77762_();
            sync(player);
            ensureWitch(player);
            Challenges.tell(player, "The ritual is ready. Prepare yourself.");
            player.m_6330_(SoundEvents.f_215769_, SoundSource.HOSTILE, 0.8F, 0.55F);
            updateBar(player);
            return true;
        }
        return false;
    }

    /**
     * Seconds round up: 21 ticks gives (21+19)/20 = 2s, 20 gives 1s, and 0 gives 0s. Progress
     * clamps negative counts to 0.
     */
    private static void updateBar(ServerPlayer player) {
        CompoundTag state = state(player);
        int remaining = state.m_128451_("RitualRemaining");
        ServerBossEvent bar = BARS.computeIfAbsent(player.m_20148_(), ignored -> new ServerBossEvent(
                Component.m_237119_(), BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.PROGRESS));
        bar.m_6543_(player);
        bar.m_6456_(Component.m_237113_("Survive the Witch's Wrath – " + ((remaining + 19) / 20) + "s"));
        bar.m_142711_(Math.max(0, remaining) / (float) DURATION);
    }

    public static void stopBar(ServerPlayer player) {
        // Removed from the map first, so a later updateBar builds a fresh bar.
        ServerBossEvent bar = BARS.remove(player.m_20148_());
        if (bar != null) bar.m_7706_();
    }

    /**
     * Counts this player's kind-2 guardians whose run matches the current RunId.
     */
    static int witchCount(ServerPlayer player) {
        int matching = 0;
        for (var entity : player.m_284548_().m_8583_()) {
            if (entity instanceof Guardian guardian && guardian.kind() == 2
                    && player.m_20148_().equals(guardian.owner()) && guardian.matchesRun(
                    state(player).m_128342_("RunId"))) matching++;
        }
        return matching;
    }

    /**
     * After the loop at most one witch remains, either from the current run or a fresh spawn.
     * Witches from other runs and duplicates are discarded.
     */
    static void ensureWitch(ServerPlayer player) {
        Guardian living = null;
        for (var entity : player.m_284548_().m_8583_()) {
            if (!(entity instanceof Guardian guardian) || guardian.kind() != 2
                    || !player.m_20148_().equals(guardian.owner())) continue;
            // Keep one witch from the current run, discard stale or duplicate ones
            if (!guardian.matchesRun(state(player).m_128342_("RunId")) || living != null) guardian.m_146870_();
            else living = guardian;
        }
        if (living == null) {
            BlockPos origin = Challenges.origin(AdventureData.get(player.m_284548_()), player.m_20148_(), 2);
            Challenges.spawnGuardian(player, 2, origin);
        }
    }

    public static void tick(ServerPlayer player) {
        // Drops the bar whenever the player is not hunting, is dead or is outside the Hall.
        if (!hunting(player) || !player.m_6084_() || !player.m_9236_().m_46472_().equals(Hall.DIMENSION)) {
            stopBar(player);
            return;
        }
        AdventureData data = AdventureData.get(player.m_284548_());
        CompoundTag state = state(player);
        BlockPos origin = Challenges.origin(data, player.m_20148_(), 2);
        // Outside a box around the origin (x within 20, z within 24, y from -5 to +13) the timer
        // pauses, and the bar stays as it was.
        if (Math.abs(player.m_20185_() - origin.m_123341_()) > 20D
                || Math.abs(player.m_20189_() - origin.m_123343_()) > 24D
                || player.m_20186_() < origin.m_123342_() - 5 || player.m_20186_() > origin.m_123342_() + 13) {
            return;
        }
        // Decrements and saves every counted tick.
        int remaining = state.m_128451_("RitualRemaining") - 1;
        state.m_128405_("RitualRemaining", remaining);
        data.m_77762_();
        // Starting from 900, this fires once per second, so the bar refreshes and a slain witch is
        // replaced within a second.
        if (remaining % 20 == 0) {
            updateBar(player);
            ensureWitch(player);
        }
        // Particles every half second, around the altar and at the player's feet.
        if (remaining % 10 == 0) {
            BlockPos center = altar(origin);
            player.m_284548_().m_8767_(ParticleTypes.f_123771_, center.m_123341_() + .5,
                    center.m_123342_() + 1.5, center.m_123343_() + .5, 12, 3D, .5D, 3D, .025D);
            player.m_284548_().m_8767_(ParticleTypes.f_123771_, player.m_20185_(), player.m_20186_() + .2,
                    player.m_20189_(), 2, .3D, .2D, .3D, 0D);
        }
        // Every 140 ticks (7 seconds), so a 900-tick run laughs at 840, 700 and so on down to 0.
        // The laugh at 0 coincides with completion.
        if (remaining % 140 == 0) HorrorSounds.laugh(player);
        // Phase 2 makes hunting false, so later ticks only stop the bar. sync then opens the
        // doorway.
        if (remaining == 0) {
            state.m_128405_("RitualPhase", 2);
            stopBar(player);
            sync(player);
            Challenges.clearGuardians(player.m_284548_(), player.m_20148_());
            player.m_6330_(SoundEvents.f_11736_, SoundSource.BLOCKS, .8F, .6F);
            player.m_284548_().m_8767_(ParticleTypes.f_123809_, altar(origin).m_123341_() + .5, altar(origin).m_123342_() + 1,
                    altar(origin).m_123343_() + .5, 60, 3D, 1D, 3D, .1D);
            Challenges.tell(player, "The ritual is complete. The Shadow Gem awaits.");
        }
    }

    /**
     * Removes every ingredient item regardless of owner, from the inventory slots and from the
     * cursor of both the open container menu and the inventory menu.
     */
    public static void clearItems(ServerPlayer player) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            if (ingredient(player.m_150109_().m_8020_(i))) {
                player.m_150109_().m_6836_(i, ItemStack.f_41583_);
            }
        }
        if (ingredient(player.f_36096_.m_142621_())) {
            player.f_36096_.m_142503_(ItemStack.f_41583_);
        }
        if (ingredient(player.f_36095_.m_142621_())) {
            player.f_36095_.m_142503_(ItemStack.f_41583_);
        }
    }

    /**
     * Deletes a stack when the challenge is inactive, the stack is not bound to this player and
     * run, its ingredient is already offered, or another stack of it was already kept. The first
     * stack that survives for each ingredient is trimmed to one item.
     */
    static void cleanCopies(ServerPlayer player) {
        CompoundTag state = state(player);
        boolean kept[] = new boolean[3];
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!ingredient(stack)) continue;
            // The index comes from the item type, and anything that is neither 0 nor 1 counts as
            // 2.
            int ingredient = stack.m_150930_(ingredient(0)) ? 0 : stack.m_150930_(ingredient(1)) ? 1 : 2;
            if (state.m_128451_("Active") != 2 || !state.m_128403_("RunId")
                    || !Challenges.owns(stack, player.m_20148_(), state.m_128342_("RunId"))
                    || (state.m_128451_("RitualOfferings") & (1 << ingredient)) != 0 || kept[ingredient]) {
                player.m_150109_().m_6836_(i, ItemStack.f_41583_);
            } else {
                stack.m_41764_(1);
                kept[ingredient] = true;
            }
        }
    }

    /**
     * Unlike begin, this leaves RitualRun alone. It syncs only inside the Hall, where the ritual
     * blocks are.
     */
    public static void cancel(ServerPlayer player) {
        stopBar(player);
        clearItems(player);
        CompoundTag state = state(player);
        state.m_128405_("RitualPhase", 0);
        state.m_128405_("RitualRemaining", DURATION);
        state.m_128405_("RitualOfferings", 0);
        state.m_128405_("RitualCollected", 0);
        if (player.m_9236_().m_46472_().equals(Hall.DIMENSION)) sync(player);
        AdventureData.get(player.m_284548_()).m_77762_();
    }

    @SubscribeEvent
    public static void pickup(EntityItemPickupEvent event) {
        // Lets through pickups of items other than ingredients. Ingredient items are refused when
        // the challenge is inactive, when RunId is missing, or when the stack is bound to someone
        // else or to another run.
        if (!(event.getEntity() instanceof ServerPlayer player) || !ingredient(event.getItem().m_32055_())) return;
        CompoundTag state = state(player);
        if (state.m_128451_("Active") != 2 || !state.m_128403_("RunId")
                || !Challenges.owns(event.getItem().m_32055_(), player.m_20148_(), state.m_128342_("RunId"))) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Bars live only in memory, so logging out drops the entry. The next updateBar creates a
        // new bar.
        if (event.getEntity() instanceof ServerPlayer player) stopBar(player);
    }

}
