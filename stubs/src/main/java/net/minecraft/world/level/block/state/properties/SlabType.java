// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.level.block.state.properties;

public enum SlabType { TOP, BOTTOM, DOUBLE }
