// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;
    public LookControl(Mob mob) { this.mob = mob; }
    /** Turns the mob toward the entity at once. */
    public void m_24960_(Entity e, float maxYaw, float maxPitch) {
        float yaw = (float) Math.toDegrees(Math.atan2(e.m_20189_() - mob.m_20189_(), e.m_20185_() - mob.m_20185_())) - 90F;
        mob.m_146922_(yaw);
    }
}
