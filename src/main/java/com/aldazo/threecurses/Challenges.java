/*
 * Runs each curse challenge for one player from start to finish. start checks that the player is
 * in the hall, builds or refreshes that player's instance at a computed origin, records run state
 * and teleports them in. cache hands out a gem stamped with the owner and the run id, and escape
 * checks for that stamped gem at the exit and marks the curse completed. offer and restoreGems
 * later consume or reissue those gems at the altar. All state lives in the player's compound entry
 * from AdventureData, where Completed, Offered and Recovered are three-bit masks and bit n stands
 * for challenge n.
 */
package com.aldazo.threecurses;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class Challenges {
    /**
     * Indexed by challenge number 0 to 2, in the same order that gem() maps those numbers to
     * items.
     */
    public static final String[] NAMES = {"The Butcher's House", "The Cursed Asylum", "The Witch's Manor"};

    /**
     * Any value other than 0 or 1, including negatives or 3, falls through to the shadow gem.
     */
    public static Item gem(int challenge) { return challenge == 0 ? ThreeCurses.BLOOD.get() : challenge == 1 ? ThreeCurses.SOUL.get() : ThreeCurses.SHADOW.get(); }

    public static boolean isGem(ItemStack stack) {
        return stack.m_150930_(ThreeCurses.BLOOD.get()) || stack.m_150930_(ThreeCurses.SOUL.get())
                || stack.m_150930_(ThreeCurses.SHADOW.get());
    }

    /**
     * Arenas are spaced 192 blocks apart along x for each owner and along z for each challenge,
     * all at y 65; for example, arena 2 and challenge 1 give (384, 65, 192).
     */
    public static BlockPos origin(AdventureData data, UUID owner, int challenge) {
        return new BlockPos(data.arena(owner) * 192, 65, challenge * 192);
    }

    /**
     * The asylum and manor caches sit at fixed offsets; for example, origin (384, 65, 192) with
     * challenge 1 gives (375, 71, 172).
     */
    public static BlockPos cachePos(BlockPos origin, int challenge) {
        return challenge == 0 ? ButcherHouse.cache(origin) : challenge == 1
                ? origin.m_7918_(-9, 6, -20) : origin.m_7918_(0, -5, -22);
    }

    /**
     * For the butcher's house this uses the chest index rolled at run start, so the gem chest can
     * differ between runs.
     */
    public static BlockPos cachePos(ServerPlayer player, int challenge) {
        var data = AdventureData.get(player.m_284548_());
        BlockPos origin = origin(data, player.m_20148_(), challenge);
        return challenge == 0
                ? ButcherHouse.chest(origin, data.player(player.m_20148_()).m_128451_("HouseGemChest"))
                : cachePos(origin, challenge);
    }

    /**
     * The exit lies on the +z side, the same side where start places the player at z + 19.5.
     */
    public static BlockPos exitPos(BlockPos origin) { return origin.m_7918_(0, 0, 22); }

    public static boolean active(ServerPlayer player) {
        return AdventureData.get(player.m_284548_()).player(player.m_20148_()).m_128451_("Active") >= 0;
    }

    public static void tell(ServerPlayer player, String text) {
        player.m_213846_(Component.m_237113_(text));
    }

    public static boolean start(ServerPlayer player, int challenge) {
        // The run can only start from the hall dimension, within 20 blocks of (0.5, 65, 0.5),
        // because 400 is the squared distance.
        if (challenge < 0 || challenge > 2 || !player.m_9236_().m_46472_().equals(Hall.DIMENSION)
                || player.m_20275_(.5, 65, .5) > 400) return false;
        var data = AdventureData.get(player.m_284548_());
        var entry = data.player(player.m_20148_());
        int bit = 1 << challenge;
        // A completed curse whose gem is not yet offered is blocked here, because escaping again
        // would overwrite GemRun for this index and the held gem would stop matching at the altar.
        if ((entry.m_128451_("Completed") & bit) != 0 && (entry.m_128451_("Offered") & bit) == 0) {
            tell(player, "Offer your recovered gem at the altar before replaying this curse.");
            return false;
        }
        // Supplies are prepared only for a fresh entry: not while a run is already active, and not
        // on a return after death. A failure here leaves the entry untouched.
        if (entry.m_128451_("Active") < 0 && !entry.m_128471_("ReturnAfterDeath")
                && !RunSupplies.prepare(player, challenge)) {
            return false;
        }
        if (!data.begin(player.m_20148_(), challenge)) {
            tell(player, "Finish your current challenge or recover your belongings first.");
            return false;
        }
        ParchmentItem.ensure(player, challenge);
        BlockPos origin = origin(data, player.m_20148_(), challenge);
        ServerLevel level = Hall.level(player);
        StructureRecovery.collect(player, origin);
        clearGuardians(level, player.m_20148_());
        // The structure is rebuilt when it was never built or when the stored layout version
        // differs from the current one. The asylum's layout version is the literal 3, checked here
        // and written just below.
        if (!entry.m_128471_("Built" + challenge)
                || challenge == 2 && entry.m_128451_("ManorVersion") != WitchManor.VERSION
                || challenge == 0 && entry.m_128451_("HouseVersion") != ButcherHouse.VERSION
                || challenge == 1 && entry.m_128451_("AsylumLayoutVersion") != 3) {
            ChallengeStructure.build(level, origin, challenge);
            entry.m_128379_("Built" + challenge, true);
            // Dropping the decor version makes the decor check further down fail, so decor is
            // reapplied over the freshly built blocks.
            entry.m_128473_("DecorVersion" + challenge);
            if (challenge == 0) entry.m_128405_("HouseVersion", ButcherHouse.VERSION);
            if (challenge == 1) entry.m_128405_("AsylumLayoutVersion", 3);
            if (challenge == 2) entry.m_128405_("ManorVersion", WitchManor.VERSION);
        }
        // The house puzzle state resets every run: clues and the unlock are cleared, the gem chest
        // is re-rolled as 0, 1 or 2, no chests count as opened, and the vault closes again.
        if (challenge == 0) {
            entry.m_128473_("HouseClues");
            entry.m_128473_("HouseUnlocked");
            entry.m_128405_("HouseGemChest", player.m_217043_().m_188503_(3));
            entry.m_128405_("HouseOpenedMask", 0);
            ButcherHouse.closeVault(level, origin);
        }
        if (challenge == 0) { ButcherHouse.refreshNotes(level, origin); entry.m_128405_("HouseNotesVersion", ButcherHouse.NOTES_VERSION); }
        if (challenge == 1) {
            if (entry.m_128451_("HospitalVersion") != AsylumWard.VERSION) { AsylumWard.apply(level, origin); entry.m_128405_("HospitalVersion", AsylumWard.VERSION); }
            AsylumPuzzle.begin(player);
        }
        // This is version-gated: decor is applied only when the stored version differs, and then
        // the current version is stored. The doors pass below follows the same pattern.
        if (entry.m_128451_("DecorVersion" + challenge) != HorrorDecor.VERSION) { HorrorDecor.apply(level, origin, challenge); entry.m_128405_("DecorVersion" + challenge, HorrorDecor.VERSION); }
        entry.m_128473_("BatRooms");
        if (entry.m_128451_("DoorsVersion" + challenge) != InstanceDoors.VERSION) { InstanceDoors.apply(level, origin, challenge); entry.m_128405_("DoorsVersion" + challenge, InstanceDoors.VERSION); }
        // Unlike the gated passes, the entrance is reapplied on every start.
        InstanceEntrance.apply(level, origin, challenge);
        entry.m_128405_("EntranceVersion" + challenge, InstanceEntrance.VERSION);
        if (challenge == 1) { AsylumPartitions.apply(level, origin); entry.m_128405_("AsylumPartitionsVersion", AsylumPartitions.VERSION); }
        if (challenge == 2) WitchRitual.begin(player);
        if (challenge == 2 && entry.m_128451_("ManorDetailsVersion") != WitchManor.DETAILS_VERSION) {
            WitchManor.details(level, origin); entry.m_128405_("ManorDetailsVersion", WitchManor.DETAILS_VERSION);
        }
        // Timers are level game times in ticks. The first ghost is due 120 ticks after start and
        // the first scare 160 ticks after.
        entry.m_128356_("NextGhost", level.m_46467_() + 40L * 3);
        entry.m_128379_("CacheTaken", false);
        entry.m_128356_("RunStarted", level.m_46467_());
        entry.m_128356_("NextScare", level.m_46467_() + 160);
        // The entry is saved before the teleport and the other side effects that follow.
        data.m_77762_();
        player.m_6915_();
        player.m_8127_();
        // Places the player at the block centre 19.5 blocks toward +z from the origin, with yaw
        // 180, which faces -z into the structure and toward the guardian spawned 6 blocks on the
        // -z side.
        player.m_8999_(level, origin.m_123341_() + .5, origin.m_123342_(), origin.m_123343_() + 19.5, 180, 0);
        player.f_19789_ = 0;
        entry.m_128379_("SalvagePending", true);
        spawnGuardian(player, challenge, origin);
        tell(player, "Read your clue parchment for this curse. Right-click your Hall Return Token to abandon the run. Sneak to keep your footsteps quiet.");
        tell(player, NAMES[challenge] + " | " + data.runDifficulty(player.m_20148_()).name() + ". Find the hidden cache, recover the gem, and return to the sealed exit. The entrance is a brief safe zone.");
        InstanceMusic.sync(player);
        player.m_6330_(SoundEvents.f_11689_.m_203334_(), SoundSource.AMBIENT, .65f, .65f);
        return true;
    }

    /**
     * If the entity type yields no entity, nothing is spawned and the caller is not told.
     */
    static void spawnGuardian(ServerPlayer player, int challenge, BlockPos origin) {
        var guardian = ThreeCurses.GUARDIAN.get().m_20615_(Hall.level(player));
        if (guardian == null) return;
        guardian.configure(player, challenge, origin.m_7918_(0, 0, -6));
        Hall.level(player).m_7967_(guardian);
    }

    /**
     * Removes this owner's scare bats, guardians and passing ghosts. Matches are collected first
     * and removed afterwards, so the level's entity iteration is never changed while it is being
     * walked.
     */
    public static void clearGuardians(ServerLevel level, UUID owner) {
        if (level == null) return;
        java.util.List<Entity> remove = new java.util.ArrayList<>();
        for (Entity entity : level.m_8583_()) {
            if (entity instanceof net.minecraft.world.entity.ambient.Bat bat
                        && BatScares.ownedBy(bat, owner)
                    || entity instanceof Guardian g && owner.equals(g.owner())
                    || entity instanceof PassingGhost ghost && owner.equals(ghost.owner())) {
                remove.add(entity);
            }
        }
        remove.forEach(Entity::m_146870_);
    }

    /**
     * Returns true only when a gem was actually placed in the inventory. Each refusal below tells
     * the player why and leaves the state unchanged.
     */
    public static boolean cache(ServerPlayer player, BlockPos pos) {
        var data = AdventureData.get(player.m_284548_());
        var entry = data.player(player.m_20148_());
        int challenge = entry.m_128451_("Active");
        // The block must be one of the three butcher chests for challenge 0, or the exact cache
        // position otherwise, and the player must be within 6 blocks (squared distance 36).
        if (challenge < 0 || !player.m_9236_().m_46472_().equals(Hall.DIMENSION)
                || !(challenge == 0
                ? ButcherHouse.chestIndex(origin(data, player.m_20148_(), 0), pos) >= 0
                : pos.equals(cachePos(origin(data, player.m_20148_(), challenge), challenge))) || player.m_20238_(Vec3.m_82512_(pos)) > 36) {
            tell(player, "This cache does not belong to your challenge.");
            return false;
        }
        if (challenge == 0) {
            // The chest noise is emitted before the gem check, so opening a wrong chest still
            // makes sound.
            ButcherHearing.emit(player, Vec3.m_82512_(pos), ButcherHearing.Noise.CHEST);
            if (ButcherHouse.chestIndex(origin(data, player.m_20148_(), 0), pos) != entry.m_128451_("HouseGemChest")) {
                tell(player, "The chest is empty. Two other chests may hide the Blood Gem.");
                return false;
            }
        }
        // CacheTaken is reset by start, so a run yields at most one gem.
        if (entry.m_128471_("CacheTaken")) {
            tell(player, "The chest is empty. Reach the sealed exit with your gem.");
            return false;
        }
        if (challenge == 1 && !entry.m_128471_("AsylumUnlocked")) {
            tell(player, "The Soul Chest is locked. Read the basement Oracle, then turn the three upstairs dials to match its reels from left to right.");
            return false;
        }
        if (challenge == 2 && entry.m_128451_("RitualPhase") != 2) {
            tell(player, "The Shadow Chest is sealed. Complete the ritual and survive the Witch's Wrath first.");
            return false;
        }
        // The owner and RunId stamps are what owns() later compares, which ties this gem to one
        // player and one run.
        ItemStack gem = new ItemStack(gem(challenge));
        gem.m_41784_().m_128362_("CurseOwner", player.m_20148_());
        gem.m_41784_().m_128362_("CurseRun", entry.m_128342_("RunId"));
        // When the inventory is full, nothing is recorded, so the player can free a slot and click
        // again.
        if (!player.m_150109_().m_36054_(gem)) { tell(player, "Free one inventory slot to recover the cursed gem."); return false; }
        entry.m_128379_("CacheTaken", true);
        entry.m_128405_("Recovered", entry.m_128451_("Recovered") | (1 << challenge));
        data.m_77762_();
        if (challenge == 0) ButcherHearing.emit(player, Vec3.m_82512_(pos), ButcherHearing.Noise.INTERACTION);
        tell(player, "You have recovered the " + new ItemStack(gem(challenge)).m_41786_().getString() + "! Reach the exit.");
        player.m_6330_(SoundEvents.f_11749_, SoundSource.BLOCKS, .8f, .65f);
        return true;
    }

    /**
     * Both tags must exist and match. Untagged stacks, or stacks from another player or run, never
     * count.
     */
    static boolean owns(ItemStack stack, UUID owner, UUID run) {
        var tag = stack.m_41783_();
        return tag != null && tag.m_128403_("CurseOwner") && tag.m_128342_("CurseOwner").equals(owner)
                && tag.m_128403_("CurseRun") && tag.m_128342_("CurseRun").equals(run);
    }

    /**
     * Scans every inventory slot and returns the first matching slot index, or -1 when there is
     * none.
     */
    static int findGem(ServerPlayer player, int challenge, UUID run) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_150930_(gem(challenge)) && owns(stack, player.m_20148_(), run)) return i;
        }
        return -1;
    }

    /**
     * The exit opens only within 6 blocks of this challenge's exit position, with CacheTaken set
     * and a gem stamped with the current RunId still in the inventory. The gem stays with the
     * player, and its run id is saved as GemRun for the altar.
     */
    public static boolean escape(ServerPlayer player, BlockPos pos) {
        var data = AdventureData.get(player.m_284548_());
        var entry = data.player(player.m_20148_());
        int challenge = entry.m_128451_("Active");
        if (challenge < 0 || !player.m_9236_().m_46472_().equals(Hall.DIMENSION)
                || !pos.equals(exitPos(origin(data, player.m_20148_(), challenge))) || player.m_20238_(Vec3.m_82512_(pos)) > 36) return false;
        if (!entry.m_128471_("CacheTaken") || findGem(player, challenge, entry.m_128342_("RunId")) < 0) {
            tell(player, "The door is sealed. Find the cursed gem."); return false;
        }
        entry.m_128405_("Completed", entry.m_128451_("Completed") | (1 << challenge));
        entry.m_128362_("GemRun" + challenge, entry.m_128342_("RunId"));
        entry.m_128405_("Active", -1);
        data.m_77762_();
        if (challenge == 2) { WitchRitual.stopBar(player); WitchRitual.clearItems(player); }
        RunSupplies.removeClues(player);
        clearGuardians(Hall.level(player), player.m_20148_());
        Hall.respawn(player);
        InstanceMusic.sync(player);
        tell(player, "The curse has been broken. Escape! Return your gem to the Altar of Curses.");
        return true;
    }

    /**
     * Clears every slot holding any of the three gems stamped with this owner and run, not only
     * the first one found.
     */
    static void removeRunGems(ServerPlayer player, UUID run) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++)
            if (isGem(player.m_150109_().m_8020_(i)) && owns(player.m_150109_().m_8020_(i), player.m_20148_(), run))
                player.m_150109_().m_6836_(i, ItemStack.f_41583_);
    }

    /**
     * -1 means every challenge is considered.
     */
    public static boolean offer(ServerPlayer player) { return offer(player, -1); }

    public static boolean offer(ServerPlayer player, int intendedChallenge) {
        // Offering requires standing within 6 blocks of the hall centre with no run active.
        if (!player.m_9236_().m_46472_().equals(Hall.DIMENSION) || player.m_20275_(.5, 65, .5) > 36 || active(player)) return false;
        var data = AdventureData.get(player.m_284548_());
        var entry = data.player(player.m_20148_());
        boolean offered = false;
        for (int i = 0; i < 3; i++) {
            if (intendedChallenge >= 0 && i != intendedChallenge) continue;
            int bit = 1 << i;
            if ((entry.m_128451_("Completed") & bit) == 0 || !entry.m_128403_("GemRun" + i)) continue;
            int slot = findGem(player, i, entry.m_128342_("GemRun" + i));
            // For a curse already offered, a matching gem is still consumed and the altar relit,
            // but the bits stay as they are.
            if ((entry.m_128451_("Offered") & bit) != 0) {
                if (slot >= 0) {
                    removeRunGems(player, entry.m_128342_("GemRun" + i));
                    GemAltarBlock.illuminate(player.m_284548_(), i);
                    offered = true;
                    tell(player, "Your gem has been accepted. This curse's altar is already restored.");
                }
                continue;
            }
            if (slot < 0) {
                tell(player, "Your recovered gem is missing. Speak to The Keeper and choose Restore Gems.");
                continue;
            }
            removeRunGems(player, entry.m_128342_("GemRun" + i));
            entry.m_128405_("Offered", entry.m_128451_("Offered") | bit);
            offered = true;
            data.m_77762_();
            GemAltarBlock.illuminate(player.m_284548_(), i);
            // Counts only the low three bits; for example, Offered 5 (binary 101) reads "2/3
            // curses lifted".
            tell(player, new ItemStack(gem(i)).m_41786_().getString() + " offered. "
                    + Integer.bitCount(entry.m_128451_("Offered") & 7) + "/3 curses lifted.");
        }
        if (offered) {
            player.m_284548_().m_8767_(net.minecraft.core.particles.ParticleTypes.f_123809_, .5, 66, .5, 55, 1, 1, 1, .3);
            player.m_6330_(SoundEvents.f_11739_, SoundSource.BLOCKS, .8f, .6f);
        }
        // This runs even when nothing was offered in this call, so a later altar use can claim a
        // crown that did not fit before. While the crown is unclaimed it returns true, whether or
        // not the crown fit.
        if ((entry.m_128451_("Offered") & 7) == 7 && !entry.m_128471_("CrownClaimed")) {
            ItemStack crown = new ItemStack(ThreeCurses.CROWN.get());
            if (player.m_150109_().m_36054_(crown)) {
                entry.m_128379_("CrownClaimed", true); data.m_77762_();
                tell(player, "All three curses have been broken. You are now worthy of the Crown of the Cursed.");
                player.m_6330_(SoundEvents.f_12496_, SoundSource.PLAYERS, 1, .8f);
            } else tell(player, "Free one inventory slot, then use the altar to claim your crown.");
            return true;
        }
        return offered;
    }

    /**
     * Returns stored Recovery items, except ritual ingredients and parchments, which are discarded
     * from the list. Whatever the inventory add leaves in a stack is kept for later. Then every
     * completed but unoffered gem not found in the inventory is reissued under a fresh run id.
     */
    public static void restoreGems(ServerPlayer player) {
        var data = AdventureData.get(player.m_284548_());
        var entry = data.player(player.m_20148_());
        if (active(player)) return;
        ListTag kept = new ListTag();
        for (var tag : entry.m_128437_("Recovery", 10)) {
            ItemStack stack = ItemStack.m_41712_((CompoundTag) tag);
            if (WitchRitual.ingredient(stack) || stack.m_150930_(ThreeCurses.PARCHMENT.get())) continue;
            player.m_150109_().m_36054_(stack);
            if (!stack.m_41619_()) kept.add(stack.m_41739_(new CompoundTag()));
        }
        entry.m_128365_("Recovery", kept);
        data.m_77762_();
        for (int i = 0; i < 3; i++) {
            int bit = 1 << i;
            if ((entry.m_128451_("Completed") & bit) == 0 || (entry.m_128451_("Offered") & bit) != 0
                    || !entry.m_128403_("GemRun" + i)) continue;
            if (findGem(player, i, entry.m_128342_("GemRun" + i)) >= 0) continue;
            UUID run = UUID.randomUUID();
            ItemStack stack = new ItemStack(gem(i));
            stack.m_41784_().m_128362_("CurseOwner", player.m_20148_());
            stack.m_41784_().m_128362_("CurseRun", run);
            // GemRun changes only when the new gem fits, so older copies stop matching only once a
            // replacement exists.
            if (player.m_150109_().m_36054_(stack)) { entry.m_128362_("GemRun" + i, run); data.m_77762_(); }
        }
        tell(player, "Missing recovered gems have been restored where inventory space allowed. Previous copies are no longer valid.");
    }

    /**
     * Does nothing when no run is active. Otherwise gems stamped with the abandoned run are
     * removed so they can never be offered.
     */
    public static void abandon(ServerPlayer player) {
        var data = AdventureData.get(player.m_284548_());
        var entry = data.player(player.m_20148_());
        if (entry.m_128451_("Active") < 0) return;
        int challenge = entry.m_128451_("Active");
        if (challenge == 2) WitchRitual.cancel(player);
        UUID run = entry.m_128342_("RunId");
        data.fail(player.m_20148_());
        removeRunGems(player, run);
        // Clearing this flag means the next start prepares supplies again, through the check in
        // start.
        entry.m_128379_("ReturnAfterDeath", false);
        data.m_77762_();
        if (challenge == 2) { WitchRitual.stopBar(player); WitchRitual.clearItems(player); }
        RunSupplies.removeClues(player);
        clearGuardians(Hall.level(player), player.m_20148_());
        Hall.respawn(player);
        InstanceMusic.sync(player);
        tell(player, "The challenge has been abandoned. Your earlier progress is safe.");
    }
}
