// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** One slot of a menu, showing slot f_40217_ of a container. */
public class Slot {
    public final Container f_40218_;
    private final int f_40217_;

    public Slot(Container container, int slot) { f_40218_ = container; f_40217_ = slot; }

    public ItemStack m_7993_() { return f_40218_.m_8020_(f_40217_); }
    public void m_5852_(ItemStack stack) { f_40218_.m_6836_(f_40217_, stack); m_6654_(); }
    public void m_6654_() { f_40218_.m_6596_(); }
}
