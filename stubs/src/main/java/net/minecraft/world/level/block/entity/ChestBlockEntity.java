// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;

/** A 27-slot container; opening it makes a container_open game event. */
public class ChestBlockEntity extends BlockEntity implements Container {
    public static final BlockEntityType<ChestBlockEntity> TYPE = new BlockEntityType<>();
    private final ItemStack[] items = new ItemStack[27];
    private int openCount;

    public ChestBlockEntity(BlockPos pos, BlockState state) {
        super(TYPE, pos, state);
        java.util.Arrays.fill(items, ItemStack.f_41583_);
    }
    @Override public int m_6643_() { return items.length; }
    /**
     * Out-of-range slots give empty here, where Minecraft's chest throws.
     */
    @Override public ItemStack m_8020_(int slot) { return slot >= 0 && slot < items.length ? items[slot] : ItemStack.f_41583_; }
    @Override public void m_6836_(int slot, ItemStack stack) { items[slot] = stack == null ? ItemStack.f_41583_ : stack; m_6596_(); }
    @Override public void m_6596_() { super.m_6596_(); }
    @Override public void m_5856_(Player player) {
        // Counts spectators, which Minecraft skips, and plays no open sound.
        if (openCount++ == 0 && f_58857_ != null) f_58857_.gameEvent(player, GameEvent.f_157810_, Vec3.m_82512_(f_58858_));
    }
    /**
     * Closing never makes a container_close game event, unlike Minecraft when the last viewer
     * leaves.
     */
    @Override public void m_5785_(Player player) { if (openCount > 0) openCount--; }
    @Override public void saveData(CompoundTag tag) {
        ListTag list = new ListTag();
        for (int i = 0; i < items.length; i++)
            if (!items[i].m_41619_()) { CompoundTag c = items[i].m_41739_(new CompoundTag()); c.m_128405_("Slot", i); list.add(c); }
        tag.m_128365_("Items", list);
    }
    @Override public void loadData(CompoundTag tag) {
        for (Tag t : tag.m_128437_("Items", 10)) { CompoundTag c = (CompoundTag) t; items[c.m_128451_("Slot")] = ItemStack.m_41712_(c); }
    }
}
