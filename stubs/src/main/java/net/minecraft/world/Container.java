// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Numbered item slots. */
public interface Container {
    int m_6643_();
    ItemStack m_8020_(int slot);
    void m_6836_(int slot, ItemStack stack);
    void m_6596_();

    default boolean m_6542_(Player player) { return true; }
    default void m_5856_(Player player) {}
    default void m_5785_(Player player) {}
    default int m_6893_() { return 64; }
}
