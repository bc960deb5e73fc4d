// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final ItemStack[] items;

    public SimpleContainer(int size) { items = new ItemStack[size]; Arrays.fill(items, ItemStack.f_41583_); }

    public int m_6643_() { return items.length; }
    public ItemStack m_8020_(int slot) { return slot >= 0 && slot < items.length ? items[slot] : ItemStack.f_41583_; }
    /**
     * Stacks above the max stack size are kept whole, where vanilla trims them.
     */
    public void m_6836_(int slot, ItemStack stack) { items[slot] = stack == null ? ItemStack.f_41583_ : stack; m_6596_(); }
    public void m_6596_() {}
}
