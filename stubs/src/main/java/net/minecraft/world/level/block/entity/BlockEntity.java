// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/** Extra data bound to one block position; the level creates it when an EntityBlock is placed. */
public class BlockEntity {
    private final BlockEntityType<?> type;
    protected final BlockPos f_58858_;
    private BlockState state;
    protected Level f_58857_;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type; this.f_58858_ = pos; this.state = state;
    }
    public BlockEntityType<?> m_58903_() { return type; }
    public BlockPos m_58899_() { return f_58858_; }
    public BlockState m_58900_() { return state; }
    public Level m_58904_() { return f_58857_; }
    public void m_142339_(Level level) { f_58857_ = level; }
    public void m_155250_(BlockState state) { this.state = state; }
    public void m_6596_() {}
    public void m_7651_() {}
    /** Host: the data this block entity keeps in the level's save file (none by default) and reads back. */
    public void saveData(net.minecraft.nbt.CompoundTag tag) {}
    public void loadData(net.minecraft.nbt.CompoundTag tag) {}
    /** Forge: the box a renderer may draw in; one block by default. */
    public AABB getRenderBoundingBox() { return new AABB(f_58858_); }
}
