/*
 * Server-side 27-slot chest screen that acts as the Keeper's button panel inside the hall. open
 * fills a container with named icons at fixed slots and titles the screen with the player's
 * selected difficulty. Click handling maps slot numbers to actions and never moves items. Each
 * click first rechecks that the opener is still alive, in the hall and near its centre, and closes
 * the screen otherwise.
 */
package com.aldazo.threecurses;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class HallMenu extends ChestMenu {
    /**
     * The player the screen was opened for; validity and all click actions use this player rather
     * than the clicking one.
     */
    private final ServerPlayer owner;

    private HallMenu(int id, Inventory inv, SimpleContainer icons, ServerPlayer p) {
        super(MenuType.f_39959_, id, inv, icons, 3);
        owner = p;
    }

    /**
     * Refuses outside the hall. The provider lambda captures this one icon container, and the
     * welcome text is sent on every open.
     */
    public static void open(ServerPlayer p) {
        if (!p.m_9236_().m_46472_().equals(Hall.DIMENSION))
            return;
        var icons = new SimpleContainer(27);
        icons.m_6836_(0, icon(Items.f_42614_, "Start Adventure"));
        icons.m_6836_(2, icon(Items.f_42517_, "Explain the Rules"));
        icons.m_6836_(4, icon(Items.f_42676_, "View Progress"));
        icons.m_6836_(11, icon(Items.f_42540_,
                "Easy - slower bosses, reduced damage, fewer chases"));
        icons.m_6836_(13, icon(Items.f_42539_,
                "Normal - balanced speed, damage and aggression"));
        icons.m_6836_(15, icon(Items.f_42497_,
                "Nightmare - faster bosses, high damage, relentless horror"));
        icons.m_6836_(18, icon(Items.f_151049_, "Restore Gems"));
        icons.m_6836_(22, icon(Items.f_42342_, "Leave the Hall"));
        icons.m_6836_(26, icon(Items.f_42127_, "Close"));
        p.m_5893_(new SimpleMenuProvider((id, inv, player) -> new HallMenu(id, inv, icons, p),
                Component.m_237113_("The Keeper | "
                        + AdventureData.get(p.m_284548_()).selected(p.m_20148_()).name())));
        p.m_213846_(Component.m_237113_(
                "Welcome, lost soul. Three curses bind this place. Beyond these portals lie three nightmares."
                        + " Survive their guardians, recover the three cursed gems, and offer them on their"
                        + " matching colored altars. Only then shall you claim the Crown of the Cursed."));
    }

    private static ItemStack icon(net.minecraft.world.item.Item item, String name) {
        var stack = new ItemStack(item);
        stack.m_41714_(Component.m_237113_(name));
        return stack;
    }

    /**
     * Only the owner passes, and only while alive, in the hall and with m_20275_ to (0.5,65,0.5)
     * under 225, which as a squared distance means within 15 blocks.
     */
    public boolean m_6875_(Player p) {
        return p == owner && p.m_6084_() && p.m_9236_().m_46472_().equals(Hall.DIMENSION)
                && p.m_20275_(.5, 65, .5) < 225;
    }

    /**
     * Returns ItemStack.f_41583_ for every slot, so shift-clicks move nothing.
     */
    public ItemStack m_7648_(Player p, int slot) {
        return ItemStack.f_41583_;
    }

    /**
     * Only a plain left-click pickup does anything. The base click handling is never called, so
     * icons cannot be taken out.
     */
    public void m_150399_(int slot, int button, ClickType type, Player p) {
        if (!m_6875_(p)) {
            p.m_6915_();
            return;
        }
        if (type != ClickType.PICKUP || button != 0)
            return;
        var data = AdventureData.get(owner.m_284548_());
        var t = data.player(owner.m_20148_());
        // Slots 11, 13 and 15 map to indices 0, 1 and 2 of Difficulty.values(); any other slot
        // gives -1 and skips this branch.
        int selectedDifficulty = slot == 11 ? 0 : slot == 13 ? 1 : slot == 15 ? 2 : -1;
        if (selectedDifficulty >= 0) {
            // select may refuse the change, and then the refusal text is sent instead; the screen
            // closes either way.
            boolean accepted = data.select(owner.m_20148_(),
                    AdventureData.Difficulty.values()[selectedDifficulty]);
            owner.m_213846_(Component.m_237113_(accepted
                    ? "Difficulty selected: " + data.selected(owner.m_20148_()).name()
                            + ". It applies to all three curses and is locked during a challenge."
                    : "Finish your current challenge before changing difficulty."));
            p.m_6915_();
            return;
        }
        // Slot 0 has no return, but none of the later slot checks can match 0, so falling through
        // has no effect.
        if (slot == 0) {
            CustomVoices.menu(owner);
            owner.m_213846_(Component.m_237113_(
                    "Choose a difficulty, then right-click the glowing seal at the foot of a portal. Recover its gem and return to the sealed exit. Bring food. Use your Hall Return Token or /threecurses abandon to retreat."));
            p.m_6915_();
        }
        if (slot == 2)
            owner.m_213846_(Component.m_237113_(
                    "Find each gem, escape through its sealed door, and hold the gem and right-click its matching colored altar. Death fails only your current challenge. Offered gems and completed levels remain saved. Your recoverable belongings return after respawn."));
        // Only the low three bits count, one per curse; for example, Completed 5 (binary 101)
        // reports 2/3.
        if (slot == 4)
            owner.m_213846_(Component.m_237113_("Completed curses: "
                    + Integer.bitCount(t.m_128451_("Completed") & 7) + "/3 | Altar offerings: "
                    + Integer.bitCount(t.m_128451_("Offered") & 7) + "/3 | Crown claimed: "
                    + t.m_128471_("CrownClaimed")));
        if (slot == 26)
            p.m_6915_();
        if (slot == 18) {
            Challenges.restoreGems(owner);
            p.m_6915_();
        }
        // Starts KeeperDeparture and leaves the screen open.
        if (slot == 22)
            KeeperDeparture.begin(owner);
    }
}
