// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * An open menu: slots over containers plus the stack carried by the cursor. The host sends slot
 * clicks to m_150399_, calls m_38946_ every server tick and m_6877_ when the menu closes. A titled
 * menu (one opened from a MenuProvider) prints its non-player slots when opened and when they change.
 */
public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();
    private final MenuType<?> type;
    private ItemStack carried = ItemStack.f_41583_;
    private Component title;
    private final List<String> shown = new ArrayList<>();

    protected AbstractContainerMenu(MenuType<?> type, int id) { this.type = type; }

    protected Slot m_38897_(Slot slot) {
        f_38839_.add(slot);
        return slot;
    }

    public Slot m_38853_(int index) { return f_38839_.get(index); }

    public ItemStack m_142621_() { return carried; }
    public void m_142503_(ItemStack stack) { carried = stack == null ? ItemStack.f_41583_ : stack; }

    public abstract boolean m_6875_(Player player);

    public abstract ItemStack m_7648_(Player player, int slot);

    /** PICKUP takes, drops, merges or swaps with the cursor stack; QUICK_MOVE moves the slot's stack across. */
    public void m_150399_(int index, int button, ClickType type, Player player) {
        if (index < 0 || index >= f_38839_.size()) return;
        Slot slot = f_38839_.get(index);
        if (type == ClickType.QUICK_MOVE) { m_7648_(player, index); return; }
        if (type != ClickType.PICKUP) return;
        ItemStack here = slot.m_7993_();
        if (carried.m_41619_()) { carried = here; slot.m_5852_(ItemStack.f_41583_); }
        else if (here.m_41619_()) { slot.m_5852_(carried); carried = ItemStack.f_41583_; }
        else if (ItemStack.m_150942_(here, carried) && here.m_41613_() < here.m_41741_()) {
            int moved = Math.min(here.m_41741_() - here.m_41613_(), carried.m_41613_());
            here.m_41769_(moved); carried.m_41774_(moved); slot.m_6654_();
            if (carried.m_41619_()) carried = ItemStack.f_41583_;
        } else { slot.m_5852_(carried); carried = here; }
    }

    /** Moves the stack into slots [start, end): onto matching stacks first, then empty slots. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        int before = stack.m_41613_();
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            for (int k = 0; k < end - start && !stack.m_41619_(); k++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - k : start + k);
                ItemStack here = slot.m_7993_();
                if (pass == 0 && !here.m_41619_() && ItemStack.m_150942_(here, stack)) {
                    int moved = Math.min(here.m_41741_() - here.m_41613_(), stack.m_41613_());
                    if (moved > 0) { here.m_41769_(moved); stack.m_41774_(moved); slot.m_6654_(); }
                } else if (pass == 1 && here.m_41619_()) {
                    int moved = Math.min(stack.m_41741_(), stack.m_41613_());
                    ItemStack put = stack.m_41777_();
                    put.m_41764_(moved);
                    slot.m_5852_(put);
                    stack.m_41774_(moved);
                }
            }
        }
        return stack.m_41613_() != before;
    }

    /** Prints the title and what the non-player slots show. Called once when the menu is opened. */
    public void open(Component title) {
        this.title = title;
        System.out.println("[menu] " + title.getString() + " (" + type + ", " + f_38839_.size() + " slots)");
        shown.clear();
        for (int i = 0; i < f_38839_.size(); i++) {
            shown.add(describe(i));
            if (!shown.get(i).isBlank()) System.out.println("[menu]   slot " + i + ": " + shown.get(i));
        }
    }

    private String describe(int i) {
        Slot slot = f_38839_.get(i);
        if (slot.f_40218_ instanceof Inventory) return "";
        ItemStack stack = slot.m_7993_();
        if (stack.m_41619_()) return "";
        String name = stack.m_41786_().getString();
        return name.isBlank() ? " " : name + (stack.m_41613_() > 1 ? " x" + stack.m_41613_() : "");
    }

    /** Sends changed slots to the viewer: prints them for a titled menu. */
    public void m_38946_() {
        if (title == null) return;
        for (int i = 0; i < f_38839_.size(); i++) {
            String now = describe(i);
            if (now.equals(shown.get(i))) continue;
            shown.set(i, now);
            System.out.println("[menu]   slot " + i + ": " + (now.isBlank() ? "-" : now));
        }
    }

    /** Closing: whatever the cursor carries goes back to the player's inventory. */
    public void m_6877_(Player player) {
        if (!carried.m_41619_()) { player.m_150109_().m_36054_(carried); carried = ItemStack.f_41583_; }
        if (title != null) System.out.println("[menu] closed " + title.getString());
    }
}
