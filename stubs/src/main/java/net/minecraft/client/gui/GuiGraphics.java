// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.client.gui;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

/** Takes a screen's 2D draw calls and counts them; nothing is drawn. */
public class GuiGraphics {
    public int fills, blits, outlines, texts, missingTextures;

    public void m_280509_(int x1, int y1, int x2, int y2, int color) { fills++; }

    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
            int uWidth, int vHeight, int textureWidth, int textureHeight) {
        blits++;
        if (ResourceManager.missingTexture(texture)) missingTextures++;
    }

    public void m_280637_(int x, int y, int width, int height, int color) { outlines++; }

    /** Host plumbing: a line of text. */
    public void text(String text, int x, int y, int color) { texts++; }

    public String summary() {
        return fills + " fills, " + blits + " blits" + (missingTextures > 0 ? " (" + missingTextures + " missing textures)" : "")
            + ", " + outlines + " outlines, " + texts + " texts";
    }
}
