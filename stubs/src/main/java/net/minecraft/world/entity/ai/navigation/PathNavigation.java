// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Walks straight toward its target each tick, stepping up single blocks; no path finding. */
public class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    private Vec3 target;
    private double speed;
    public PathNavigation(Mob mob, Level level) { this.mob = mob; this.level = level; }
    /**
     * Always true here, even for unreachable spots, while Minecraft returns false when it finds no
     * path.
     */
    public boolean m_26519_(double x, double y, double z, double speed) { target = new Vec3(x, y, z); this.speed = speed; return true; }
    public boolean m_5624_(Entity e, double speed) { return m_26519_(e.m_20185_(), e.m_20186_(), e.m_20189_(), speed); }
    public void m_26573_() { target = null; }
    public boolean m_26571_() { return target == null; }
    /**
     * Ignored here, while Minecraft scales the walking speed by it.
     */
    public void m_26529_(float multiplier) {}

    public void tick() {
        if (target == null) return;
        double dx = target.f_82479_ - mob.m_20185_(), dz = target.f_82481_ - mob.m_20189_();
        double dist = Math.sqrt(dx * dx + dz * dz);
        if (dist < 0.3 && Math.abs(target.f_82480_ - mob.m_20186_()) < 1.5) { target = null; return; }
        double step = Math.min(dist, mob.m_21133_(Attributes.f_22279_) * speed);
        if (dist < 1e-6) { target = null; return; }
        double mx = dx / dist * step, mz = dz / dist * step;
        mob.m_146922_((float) Math.toDegrees(Math.atan2(dz, dx)) - 90F);
        double x0 = mob.m_20185_(), z0 = mob.m_20189_();
        mob.m_6478_(new Vec3(mx, 0, mz));
        if (mob.f_19862_ && mob.m_20096_() && mob.free(x0 + mx, mob.m_20186_() + 1, z0 + mz)) {
            mob.m_6034_(x0, mob.m_20186_() + 1, z0);
            mob.m_6478_(new Vec3(mx, 0, mz));
        }
    }
}
