// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.client.renderer.culling;

/** The camera's view, reduced to a position and a render distance in blocks. */
public class Frustum {
    private final double x, y, z, range;

    public Frustum(double x, double y, double z, double range) { this.x = x; this.y = y; this.z = z; this.range = range; }

    public boolean isVisible(double px, double py, double pz) {
        double dx = px - x, dy = py - y, dz = pz - z;
        return dx * dx + dy * dy + dz * dz <= range * range;
    }
}
