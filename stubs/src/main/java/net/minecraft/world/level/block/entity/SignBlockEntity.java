// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** Front and back SignText plus the waxed flag. */
public class SignBlockEntity extends BlockEntity {
    public static final BlockEntityType<SignBlockEntity> TYPE = new BlockEntityType<>();
    private SignText front = new SignText(), back = new SignText();
    private boolean waxed;

    public SignBlockEntity(BlockPos pos, BlockState state) { super(TYPE, pos, state); }
    public SignText m_277142_() { return front; }
    /**
     * Always reports a change, where Minecraft returns false when the same text is set again.
     */
    public boolean m_276956_(SignText text, boolean front) {
        if (front) this.front = text; else back = text;
        m_6596_();
        return true;
    }
    /**
     * Doesn't mark the block entity changed, unlike Minecraft.
     */
    public boolean m_277031_(boolean waxed) { boolean changed = this.waxed != waxed; this.waxed = waxed; return changed; }
    @Override public void saveData(net.minecraft.nbt.CompoundTag tag) { tag.m_128365_("front_text", front.save()); tag.m_128365_("back_text", back.save()); tag.m_128379_("is_waxed", waxed); }
    @Override public void loadData(net.minecraft.nbt.CompoundTag tag) { front = SignText.load(tag.m_128469_("front_text")); back = SignText.load(tag.m_128469_("back_text")); waxed = tag.m_128471_("is_waxed"); }
}
