// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.phys;

/** Where a player's click met a block; the mod only receives it, so the stand-in keeps nothing in it. */
public class BlockHitResult {}
