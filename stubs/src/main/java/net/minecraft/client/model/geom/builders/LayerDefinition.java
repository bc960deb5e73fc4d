// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

/** A mesh together with the size of the texture its UVs point into. */
public final class LayerDefinition {
    private final MeshDefinition mesh;
    private final int texWidth, texHeight;

    private LayerDefinition(MeshDefinition mesh, int texWidth, int texHeight) {
        this.mesh = mesh; this.texWidth = texWidth; this.texHeight = texHeight;
    }

    public static LayerDefinition m_171565_(MeshDefinition mesh, int texWidth, int texHeight) {
        return new LayerDefinition(mesh, texWidth, texHeight);
    }

    /** Host plumbing: builds a fresh part tree (each renderer gets its own). */
    public ModelPart bake() { return mesh.m_171576_().bake("root", texWidth, texHeight); }
}
