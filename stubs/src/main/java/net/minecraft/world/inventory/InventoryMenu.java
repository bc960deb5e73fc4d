// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The player's own inventory screen (Player.f_36095_): all 41 inventory slots in container order. */
public class InventoryMenu extends AbstractContainerMenu {
    private final Player owner;

    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, 0);
        this.owner = owner;
        for (int i = 0; i < inventory.m_6643_(); i++) m_38897_(new Slot(inventory, i));
    }

    public boolean m_6875_(Player player) { return player == owner; }

    /** Moves between the hotbar (0-8) and the main slots (9-35). */
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = m_38853_(index);
        ItemStack stack = slot.m_7993_();
        if (stack.m_41619_()) return ItemStack.f_41583_;
        ItemStack before = stack.m_41777_();
        boolean moved = index < 9 ? m_38903_(stack, 9, 36, false) : m_38903_(stack, 0, 9, false);
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_); else slot.m_6654_();
        return moved ? before : ItemStack.f_41583_;
    }
}
