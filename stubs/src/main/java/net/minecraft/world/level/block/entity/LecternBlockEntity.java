// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** Holds one book. */
public class LecternBlockEntity extends BlockEntity {
    public static final BlockEntityType<LecternBlockEntity> TYPE = new BlockEntityType<>();
    private ItemStack book = ItemStack.f_41583_;

    public LecternBlockEntity(BlockPos pos, BlockState state) { super(TYPE, pos, state); }
    /**
     * Keeps no page or page count; Minecraft resets the open page when the book changes.
     */
    public void m_59536_(ItemStack book) { this.book = book == null ? ItemStack.f_41583_ : book; m_6596_(); }
    @Override public void saveData(net.minecraft.nbt.CompoundTag tag) { if (!book.m_41619_()) tag.m_128365_("Book", book.m_41739_(new net.minecraft.nbt.CompoundTag())); }
    @Override public void loadData(net.minecraft.nbt.CompoundTag tag) { if (tag.m_128441_("Book")) book = ItemStack.m_41712_(tag.m_128469_("Book")); }
}
