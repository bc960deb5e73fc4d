// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    /** Packed overlay coordinates for "no hurt flash, no white flash". */
    public static final int f_118083_ = 10 << 16;

    private OverlayTexture() {}
}
