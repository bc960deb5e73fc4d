// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class GroundPathNavigation extends PathNavigation {
    public GroundPathNavigation(Mob mob, Level level) { super(mob, level); }
    /** Door handling is not kept: the stand-in's paths walk straight and ignore doors. */
    public void m_26477_(boolean b) {}
    public void m_148214_(boolean b) {}
}
