// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

/** An item that places a block; the block is looked up by its id when first needed. */
public class BlockItem extends Item {
    private final ResourceLocation blockId;
    private Block block;

    public BlockItem(ResourceLocation blockId, Properties properties) { super(properties); this.blockId = blockId; }

    /** The block, or null when the host has no such block. */
    public Block m_40614_() {
        if (block == null) block = ForgeRegistries.BLOCKS.getValue(blockId);
        return block;
    }

    @Override protected String prefix() { return "block"; }
}
