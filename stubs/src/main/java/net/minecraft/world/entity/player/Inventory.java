// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

/**
 * A player's items. Container slots: 0-35 main (0-8 the hotbar), 36-39 armour (feet, legs, chest,
 * head), 40 the off hand.
 */
public class Inventory implements Container {
    public final List<ItemStack> f_35974_ = empty(36);
    public final List<ItemStack> f_35975_ = empty(4);
    public final List<ItemStack> f_35976_ = empty(1);
    public int f_35977_;
    public final Player f_35978_;

    public Inventory(Player player) { f_35978_ = player; }

    private static List<ItemStack> empty(int n) {
        ItemStack[] a = new ItemStack[n];
        Arrays.fill(a, ItemStack.f_41583_);
        return Arrays.asList(a);
    }

    public int m_6643_() { return 41; }

    public ItemStack m_8020_(int slot) {
        if (slot < 0 || slot >= 41) return ItemStack.f_41583_;
        return slot < 36 ? f_35974_.get(slot) : slot < 40 ? f_35975_.get(slot - 36) : f_35976_.get(0);
    }

    public void m_6836_(int slot, ItemStack stack) {
        if (stack == null) stack = ItemStack.f_41583_;
        if (slot < 0 || slot >= 41) return;
        if (slot < 36) f_35974_.set(slot, stack);
        else if (slot < 40) f_35975_.set(slot - 36, stack);
        else f_35976_.set(0, stack);
    }

    public void m_6596_() {}

    public boolean m_6542_(Player player) { return player == f_35978_; }

    /** The container slot behind an equipment slot: selected hotbar slot, 36-39 armour, 40 off hand. */
    private int slotOf(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> f_35977_;
            case OFFHAND -> 40;
            case FEET -> 36; case LEGS -> 37; case CHEST -> 38; case HEAD -> 39;
        };
    }

    public ItemStack get(EquipmentSlot slot) { return m_8020_(slotOf(slot)); }
    public void set(EquipmentSlot slot, ItemStack stack) { m_6836_(slotOf(slot), stack); }

    /**
     * Adds as much of the stack as fits: first onto matching stacks (selected slot, off hand, then
     * the main slots), then into empty main slots. The stack keeps what didn't fit. True when all
     * of it went in.
     */
    public boolean m_36054_(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return false;
        int limit = Math.min(stack.m_41741_(), m_6893_());
        int[] first = {f_35977_, 40};
        for (int i = -2; i < 36 && !stack.m_41619_(); i++) {
            int slot = i < 0 ? first[i + 2] : i;
            ItemStack here = m_8020_(slot);
            if (here.m_41619_() || !ItemStack.m_150942_(here, stack) || here.m_41613_() >= limit) continue;
            int moved = Math.min(limit - here.m_41613_(), stack.m_41613_());
            here.m_41769_(moved);
            stack.m_41774_(moved);
        }
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            if (!m_8020_(i).m_41619_()) continue;
            int moved = Math.min(limit, stack.m_41613_());
            ItemStack put = stack.m_41777_();
            put.m_41764_(moved);
            m_6836_(i, put);
            stack.m_41774_(moved);
        }
        m_6596_();
        return stack.m_41619_();
    }

    /** Called by the player's tick: each stack gets its item's inventory tick. */
    public void tick() {
        for (int i = 0; i < 41; i++) {
            ItemStack stack = m_8020_(i);
            if (!stack.m_41619_()) stack.m_41666_(f_35978_.m_9236_(), f_35978_, i, i == f_35977_);
        }
    }

    /** Saves the non-empty slots, each as a stack tag with its Slot number. */
    public ListTag m_36026_(ListTag out) {
        for (int i = 0; i < 41; i++) {
            if (m_8020_(i).m_41619_()) continue;
            CompoundTag tag = new CompoundTag();
            tag.m_128405_("Slot", i);
            out.add(m_8020_(i).m_41739_(tag));
        }
        return out;
    }

    public void m_36035_(ListTag in) {
        for (int i = 0; i < 41; i++) m_6836_(i, ItemStack.f_41583_);
        for (Tag t : in) {
            CompoundTag tag = (CompoundTag) t;
            m_6836_(tag.m_128451_("Slot"), ItemStack.m_41712_(tag));
        }
    }
}
