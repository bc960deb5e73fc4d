// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class MoveControl {
    public MoveControl(Mob mob) {}
    /** Mobs move only along their navigation's path in the stand-in, so a wanted position is not kept. */
    public void m_6849_(double x, double y, double z, double speed) {}
}
