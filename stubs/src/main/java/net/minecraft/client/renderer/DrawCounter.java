// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.server.packs.resources.ResourceManager;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector4f;

/**
 * Host plumbing: a buffer source that draws nothing but counts the vertices given to each render
 * type, and the vertices that were broken (ended without a position, or at a non-finite place).
 */
public final class DrawCounter implements MultiBufferSource {
    public final Map<RenderType, int[]> vertices = new LinkedHashMap<>();
    public int broken;

    @Override public VertexConsumer m_6299_(RenderType type) {
        int[] count = vertices.computeIfAbsent(type, t -> new int[1]);
        return new VertexConsumer() {
            private boolean placed;
            public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
                Vector4f p = pose.transform(new Vector4f(x, y, z, 1));
                placed = Float.isFinite(p.x) && Float.isFinite(p.y) && Float.isFinite(p.z);
                if (!placed) broken++;
                return this;
            }
            public VertexConsumer m_85950_(float r, float g, float b, float a) { return this; }
            public VertexConsumer m_7421_(float u, float v) { return this; }
            public VertexConsumer m_86008_(int overlay) { return this; }
            public VertexConsumer m_85969_(int light) { return this; }
            public VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z) { return this; }
            public void m_5752_() {
                if (placed) count[0]++;
                else broken++;
                placed = false;
            }
        };
    }

    public int total() { return vertices.values().stream().mapToInt(c -> c[0]).sum(); }

    /** One line: each render type with its vertex count, missing textures marked. */
    public String summary() {
        StringBuilder out = new StringBuilder();
        vertices.forEach((type, count) -> {
            if (out.length() > 0) out.append(", ");
            out.append(type).append(' ').append(count[0]).append(" vertices");
            if (type.texture != null && ResourceManager.missingTexture(type.texture)) out.append(" [missing texture]");
        });
        if (broken > 0) out.append(", ").append(broken).append(" broken vertices");
        return out.length() == 0 ? "nothing" : out.toString();
    }
}
