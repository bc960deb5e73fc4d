// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

import java.util.List;

/** A block shape as boxes in block-local units (0..1). */
public class VoxelShape {
    private final List<AABB> boxes;

    public VoxelShape(AABB... boxes) { this.boxes = List.of(boxes); }
    public boolean m_83281_() { return boxes.isEmpty(); }
    /** The box around all parts; empty shapes throw, as there is nothing to bound. */
    public AABB m_83215_() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape");
        double x1 = 1e9, y1 = 1e9, z1 = 1e9, x2 = -1e9, y2 = -1e9, z2 = -1e9;
        for (AABB b : boxes) {
            x1 = Math.min(x1, b.f_82288_); y1 = Math.min(y1, b.f_82289_); z1 = Math.min(z1, b.f_82290_);
            x2 = Math.max(x2, b.f_82291_); y2 = Math.max(y2, b.f_82292_); z2 = Math.max(z2, b.f_82293_);
        }
        return new AABB(x1, y1, z1, x2, y2, z2);
    }
}
