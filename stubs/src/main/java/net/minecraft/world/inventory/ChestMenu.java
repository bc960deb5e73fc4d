// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Rows of 9 slots of a container, then the player's 27 main slots and 9 hotbar slots. */
public class ChestMenu extends AbstractContainerMenu {
    private final Container container;
    private final int rows;

    public ChestMenu(MenuType<?> type, int id, Inventory inventory, Container container, int rows) {
        super(type, id);
        this.container = container;
        this.rows = rows;
        // Unlike Minecraft's ChestMenu, this stub does not check the container's size against rows
        // × 9.
        container.m_5856_(inventory.f_35978_);
        for (int i = 0; i < rows * 9; i++) m_38897_(new Slot(container, i));
        for (int i = 9; i < 36; i++) m_38897_(new Slot(inventory, i));
        for (int i = 0; i < 9; i++) m_38897_(new Slot(inventory, i));
    }

    public Container m_39261_() { return container; }

    public boolean m_6875_(Player player) { return container.m_6542_(player); }

    public ItemStack m_7648_(Player player, int index) {
        Slot slot = m_38853_(index);
        ItemStack stack = slot.m_7993_();
        if (stack.m_41619_()) return ItemStack.f_41583_;
        ItemStack before = stack.m_41777_();
        int chest = rows * 9;
        boolean moved = index < chest ? m_38903_(stack, chest, f_38839_.size(), true) : m_38903_(stack, 0, chest, false);
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_); else slot.m_6654_();
        return moved ? before : ItemStack.f_41583_;
    }

    @Override public void m_6877_(Player player) {
        super.m_6877_(player);
        container.m_5785_(player);
    }
}
