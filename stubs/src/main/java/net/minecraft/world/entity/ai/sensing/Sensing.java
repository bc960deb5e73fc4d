// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class Sensing {
    private final Mob mob;
    public Sensing(Mob mob) { this.mob = mob; }
    /** Eye-to-eye sight line: blocked by any block with a collision shape. */
    public boolean m_148306_(Entity e) {
        if (e.m_9236_() != mob.m_9236_()) return false;
        Vec3 a = mob.m_146892_(), b = e.m_146892_();
        double len = Math.sqrt(a.m_82557_(b));
        int steps = (int) Math.ceil(len / 0.2);
        for (int i = 1; i < steps; i++) {
            Vec3 p = a.m_165921_(b, i / (double) steps);
            if (Entity.solid(mob.m_9236_(), BlockPos.m_274561_(p.f_82479_, p.f_82480_, p.f_82481_))) return false;
        }
        return true;
    }
}
