// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** Flattened: the stand-in campfire keeps no block entity. */
public class CampfireBlock extends Block {
    public CampfireBlock(BlockBehaviour.Properties p) { super(p); }
}
