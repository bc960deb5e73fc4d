// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.client.model.geom.builders;

/** How far a box grows outward on every side, in pixels. */
public final class CubeDeformation {
    public static final CubeDeformation f_171458_ = new CubeDeformation(0.0F);

    public final float grow;

    public CubeDeformation(float grow) { this.grow = grow; }
}
