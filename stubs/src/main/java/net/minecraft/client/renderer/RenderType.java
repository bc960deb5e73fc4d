// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.client.renderer;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;

/** How vertices are drawn: a named pass, with the texture it samples (or none). */
public final class RenderType {
    public final String name;
    public final ResourceLocation texture;

    private RenderType(String name, ResourceLocation texture) { this.name = name; this.texture = texture; }

    /** Untextured, additive glow (the brazier flames). */
    public static RenderType m_110502_() { return new RenderType("lightning", null); }
    /** Textured, blended with what lies behind. */
    public static RenderType m_110473_(ResourceLocation texture) { return new RenderType("entity_translucent", texture); }
    /** Textured, full bright, drawn over the model (glowing eyes). */
    public static RenderType m_110488_(ResourceLocation texture) { return new RenderType("eyes", texture); }
    /** Host plumbing: the pass a mob's model is drawn in. */
    public static RenderType entityCutout(ResourceLocation texture) { return new RenderType("entity_cutout", texture); }
    /** Host plumbing: whole blocks and items. */
    public static RenderType solid() { return new RenderType("solid", null); }

    @Override public boolean equals(Object o) {
        return o instanceof RenderType t && t.name.equals(name) && Objects.equals(t.texture, texture);
    }
    @Override public int hashCode() { return Objects.hash(name, texture); }
    @Override public String toString() { return texture == null ? name : name + "(" + texture + ")"; }
}
