// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.item;

/** Whether a tooltip is built in advanced mode. */
public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;

    boolean m_7050_();
}
