/*
 * Defines the clue book item for the three curses and keeps a player's copy in step with the
 * active curse. pages builds the page list for a level, write stores it in the stack's tag with a
 * revision, level, title and author and names the stack, and create wraps that for a new stack.
 * ensure removes duplicate parchments, adds one when none is carried, rewrites stale content and
 * stamps the owner and run, while using the item opens the pages as a book on the client.
 */
package com.aldazo.threecurses;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;

public class ParchmentItem extends Item {

    /** Sequential clues; each is short enough to remain readable in a book page. */
    public static final String[] PAGES = {
        "THE THREE CHESTS\n\nThree chests wait\ninside this house.\nOne in the cellar.\nOne on the ground\nfloor where you arrive.\nOne on the upper\nfloor. Only ONE\ncontains the true\nBlood Gem.",

        "BELOW YOUR FEET\n\nA chest waits in\nthe cold cellar.\nFind the stairs down\nin the east wing\n(right from entry).\nSearch its rooms.\nDo not mistake\nsilence for safety.",

        "WHERE YOU ARRIVE\n\nAnother chest lies\non the ground floor,\nthe same floor as\nthe entrance.\nExplore the rooms\nand the dark corners\nbeyond the corridor.\nIt may be empty.",

        "ABOVE THE DINING ROOM\n\nThe third chest is\non the upper floor.\nTake the east stairs\nnear the dining room.\nSearch the upstairs\nrooms. The attic\nholds no fourth chest\nand no required seal.",

        "ONLY ONE TRUE GEM\n\nOpen the chests\nand search inside.\nOnly one contains\nthe Blood Gem.\nThe others are empty.\nIts hiding place may\nchange on a new run.\nKeep a free item slot\nto take the gem.",

        "HE IS LISTENING\n\nEvery footstep, door\nand opening chest\ncan attract the\nButcher. Even an\nempty chest is loud.\nSneak to silence\nyour footsteps.\nWhen he stops to\nbreathe, find cover.",

        "RETURN TO THE HALL\n\nCarry the Blood Gem\nto the ground-floor\nSealed Exit. Then\nuse the red altar.\nYour Hall Return Token\nlets you abandon\nthe run at any time.\nThese clues vanish\nonce you leave."
    };

    public ParchmentItem() {
        super(new Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON));
    }

    /**
     * Indexed by curse level 0 to 2; writing any other level throws ArrayIndexOutOfBoundsException
     * at the title lookup.
     */
    static final String[] TITLES = {
        "Bloodstained Parchment", "Forsaken Ward Notes", "Shadowbound Parchment"
    };

    /**
     * The ternary picks level 1's route only for level 1, so any level other than 0, 1 or 2 gets
     * level 2's route followed by the three closing pages level 1 also uses.
     */
    static String[] pages(int level) {
        // Returns the PAGES array itself, not a copy, so changing an element would change every
        // level 0 parchment written afterwards.
        if (level == 0) return PAGES;
        String[] route = level == 1 ? new String[] {
            "BASEMENT ORACLE\n\nThe Soul Chest is\nlocked upstairs.\nFirst descend the\nwest stairs on the\nground floor. Find\nthe Morgue Oracle\nin the basement's\nrear east ward.\nRight-click it.",
            "MORGUE ORACLE\n\nFind the west stairs\non the ground floor.\nDescend into the\nbasement morgue.\nSearch its rear east\nward for a machine\nwith three reels.\nRight-click it.\nWait for the reels\nto stop spinning.",
            "UPSTAIRS DIALS\n\nUse the east stairs\nto climb one floor\nabove the entrance.\nFind the rear west\nward. Three dials\nstand in a row beside\nthe Soul Chest. Each\nclick cycles Sun,\nMoon and Star.",
            "MATCH AND ESCAPE\n\nSet the dials to\nmatch the Oracle's\nreels, left to right.\nThe chest unlocks\nwhen all three match.\nTake the Soul Gem.\nGo down to the ground\nfloor Sealed Exit.\nThen use the Hall's\ncyan altar." } : new String[] {
            "THE SHADOW RITUAL\n\nFind three cursed\nofferings. The Blood\nVial waits in the\nground-floor rear\neast alchemy room.\nRight-click its\nmarked reliquary.\nKeep a free slot.",
            "EYE AND DEATHCAP\n\nTake the central\nstairs to the upper\nfloor. Search the rear\nwest library for the\nCursed Eye. Descend\nthe west stairs to the\ncellar. The Deathcap\nMushroom waits in\nthe front east room.",
            "THE RITUAL CRYPT\n\nIn the basement,\nfollow the middle\npassage north. Offer\nthe Blood Vial on the\nwest pedestal, the\nEye on the north one,\nand the Mushroom\non the east one.\nHold each offering\nand click its pedestal.\nThen use the altar.",
            "SURVIVE THE WRATH\n\nSurvive 45 seconds.\nKeep moving through\nthe manor and break\nline of sight. Magic\nrequires a stationary\ncast: take cover.\nThe north barrier\nvanishes at the end.\nOpen the Shadow Chest\nin the secret room." };
        // Levels 1 and 2 each end up with seven pages: four route pages, then three closing pages.
        if (level == 2) return new String[] {
            route[0], route[1], route[2], route[3],
            "THE WAY BACK\n\nTake the Shadow Gem\nup the west cellar\nstairs. Return to the\nground-floor entrance\nand use the Sealed\nExit. Offer your gem\nat the purple altar\nin the Hall of Curses.",
            "THE MANOR LISTENS\n\nSteps, chests and\ndoors attract the\nWitch. Sneak to move\nquietly. During her\nwrath she searches\nactively. Use rooms\nand both wing routes\nto stay out of sight.",
            "A FRESH ATTEMPT\n\nYour return token\nabandons the run.\nDeath or retreat loses\nthis attempt's ritual\nitems. Previous gems\nand completed curses\nstay saved. Rejoining\nresumes the remaining\ntime, never skips it." };
        return new String[] {
            route[0], route[1], route[2], route[3],
            "LISTEN CAREFULLY\n\nFootsteps, doors\nand impacts betray\nyour hiding place.\nUse Shift to sneak.\nDoors remain loud.\nWalls hide you from\nsight, not hearing.",
            "A MOMENT TO HIDE\n\nDuring a chase the\nguardian will stop\nfor three seconds\nto catch its breath.\nBreak line of sight\nand sneak away.\nIt can enter rooms\nand attack up close.",
            "RETURN TOKEN\n\nHold your Hall\nReturn Token and\nright-click to\nabandon this run.\nEarlier progress\nremains safe. These\nnotes disappear when\nyou leave the curse." };
    }

    static void write(ItemStack stack) { write(stack, 0); }

    static void write(ItemStack stack, int level) {
        CompoundTag tag = stack.m_41784_();
        // Revision 8 is the value ensure compares against; content stored with another revision or
        // level is rewritten there.
        tag.m_128405_("ParchmentRevision", 8);
        tag.m_128405_("ParchmentLevel", level);
        tag.m_128359_("title", TITLES[level]);
        tag.m_128359_("author", "The Keeper");
        tag.m_128379_("resolved", true);
        stack.m_41714_(Component.m_237113_(TITLES[level]));
        ListTag pages = new ListTag();
        for (String page : pages(level)) {
            // Each page is stored as a serialized text component inside a string tag, one tag per
            // page in order.
            pages.add(StringTag.m_129297_(
                    Component.Serializer.m_130703_(Component.m_237113_(page))));
        }
        tag.m_128365_("pages", pages);
    }

    /** Creates a parchment holding the first curse's clues. */
    static ItemStack create() { return create(0); }

    static ItemStack create(int level) {
        ItemStack parchment = new ItemStack(ThreeCurses.PARCHMENT.get());
        write(parchment, level);
        return parchment;
    }

    /**
     * Keeps exactly one parchment for the player's active curse, adding one
     * when none is carried. Returns false when there is no active curse or
     * the inventory has no room.
     */
    public static boolean ensure(ServerPlayer player) {
        // Only levels 0 to 2 count as an active curse; any other value returns false without
        // touching the inventory.
        CompoundTag state = AdventureData.get(player.m_284548_()).player(player.m_20148_());
        int active = state.m_128451_("Active");
        return active >= 0 && active < 3 && ensure(player, active);
    }

    static boolean ensure(ServerPlayer player, int activeLevel) {
        // The first parchment found becomes the canonical copy and every later one is cleared from
        // its slot, so at most one remains.
        ItemStack canonical = ItemStack.f_41583_;
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            ItemStack candidate = player.m_150109_().m_8020_(slot);
            if (!candidate.m_150930_(ThreeCurses.PARCHMENT.get())) continue;
            if (canonical.m_41619_()) canonical = candidate;
            else player.m_150109_().m_6836_(slot, ItemStack.f_41583_);
        }

        if (canonical.m_41619_()) {
            canonical = create(activeLevel);
            // If the inventory cannot take the new parchment the method returns false before any
            // owner or run tags are written.
            if (!player.m_150109_().m_36054_(canonical)) return false;
            // The inventory held no parchment before the add, so the first one found now is the
            // stack just placed, and the later tag edits go to it.
            for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
                if (player.m_150109_().m_8020_(slot).m_150930_(ThreeCurses.PARCHMENT.get())) {
                    canonical = player.m_150109_().m_8020_(slot);
                    break;
                }
            }
        }

        CompoundTag data = AdventureData.get(player.m_284548_()).player(player.m_20148_());
        CompoundTag tag = canonical.m_41784_();
        // A parchment from curse 0 carried into curse 1, for example, has ParchmentLevel 0 and is
        // rewritten with level 1's pages and title.
        if (tag.m_128451_("ParchmentRevision") != 8
                || tag.m_128451_("ParchmentLevel") != activeLevel) write(canonical, activeLevel);
        tag = canonical.m_41784_();
        tag.m_128362_("ParchmentOwner", player.m_20148_());
        // The run id is stamped only when the saved active level equals the one passed in and a
        // RunId is present; otherwise any earlier ParchmentRun value stays.
        if (data.m_128451_("Active") == activeLevel && data.m_128403_("RunId")) {
            tag.m_128362_("ParchmentRun", data.m_128342_("RunId"));
        }

        player.m_150109_().m_6596_();
        player.f_36096_.m_38946_();
        return true;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player,
                                                  InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // A stack failing this check is written with level 0 content before reading, so the book
        // screen has pages to show.
        if (!stack.m_41782_()) write(stack);

        // Only the client side opens the reader; both sides return the same stack, with that side
        // flag passed into the result.
        if (world.f_46443_) ParchmentReader.open(stack);
        return InteractionResultHolder.m_19092_(stack, world.f_46443_);
    }
}
