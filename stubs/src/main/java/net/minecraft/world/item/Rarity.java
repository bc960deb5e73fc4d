// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.item;

public enum Rarity { COMMON, UNCOMMON, RARE, EPIC }
