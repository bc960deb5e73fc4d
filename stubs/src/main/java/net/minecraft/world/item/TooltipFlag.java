// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.item;

/** Whether a tooltip is built in advanced mode (the stand-in builds no tooltips). */
public interface TooltipFlag {}
