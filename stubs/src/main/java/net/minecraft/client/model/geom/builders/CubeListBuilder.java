// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

/** Collects boxes for one part; texOffs and mirror apply to the boxes added after them. */
public final class CubeListBuilder {
    /** A box: texture offset, corner, size (pixels), growth and whether its texture is mirrored. */
    public record Box(int u, int v, float x, float y, float z, float w, float h, float d, float grow, boolean mirror) {}

    final List<Box> boxes = new ArrayList<>();
    private int u, v;
    private boolean mirror;

    public static CubeListBuilder m_171558_() { return new CubeListBuilder(); }

    public CubeListBuilder m_171514_(int u, int v) { this.u = u; this.v = v; return this; }

    public CubeListBuilder m_171480_() { mirror = true; return this; }

    public CubeListBuilder m_171481_(float x, float y, float z, float w, float h, float d) {
        return addBox(x, y, z, w, h, d, CubeDeformation.f_171458_);
    }

    /** Host plumbing: a box grown by the deformation. */
    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d, CubeDeformation grow) {
        boxes.add(new Box(u, v, x, y, z, w, h, d, grow.grow, mirror));
        return this;
    }
}
