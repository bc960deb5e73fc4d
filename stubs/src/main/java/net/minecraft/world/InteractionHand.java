// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
