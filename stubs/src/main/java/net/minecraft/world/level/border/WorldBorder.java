// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

/** A square border around a centre (default: 59999968 wide around 0,0). */
public class WorldBorder {
    private double centerX, centerZ, size = 59999968;

    public double m_61955_() { return centerX - size / 2; }
    public double m_61956_() { return centerZ - size / 2; }
    public double m_61957_() { return centerX + size / 2; }
    public double m_61958_() { return centerZ + size / 2; }
    public boolean m_61937_(BlockPos pos) {
        return pos.m_123341_() + 1 > m_61955_() && pos.m_123341_() < m_61957_() && pos.m_123343_() + 1 > m_61956_() && pos.m_123343_() < m_61958_();
    }
    public void m_61917_(double size) { this.size = size; }
}
