// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class GroundPathNavigation extends PathNavigation {
    private boolean openDoors, passDoors;
    public GroundPathNavigation(Mob mob, Level level) { super(mob, level); }
    public void m_26477_(boolean b) { openDoors = b; }
    public void m_148214_(boolean b) { passDoors = b; }
}
