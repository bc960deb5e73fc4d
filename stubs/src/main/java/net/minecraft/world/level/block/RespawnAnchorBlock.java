// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class RespawnAnchorBlock extends Block {
    public RespawnAnchorBlock(BlockBehaviour.Properties p) { super(p); }
}
