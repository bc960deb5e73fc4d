// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Quaternionf;

/** A baked model part: its boxes, named children and a pose the animation changes each frame. */
public final class ModelPart {
    /** One baked box face: four corners (x, y, z in pixels, u, v in 0..1) and the face normal. */
    public record Face(float[][] corners, float nx, float ny, float nz) {}

    public float x, f_104201_, z;
    public float f_104203_, f_104204_, f_104205_;
    public boolean f_104207_ = true;
    private final List<Face> faces;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Face> faces, Map<String, ModelPart> children, PartPose pose) {
        this.faces = faces;
        this.children = children;
        x = pose.x; f_104201_ = pose.y; z = pose.z;
        f_104203_ = pose.xRot; f_104204_ = pose.yRot; f_104205_ = pose.zRot;
    }

    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    /** Moves the pose to this part's pivot and turns it by the part's rotation (Z, then Y, then X). */
    public void m_104299_(PoseStack pose) {
        pose.m_85837_(x / 16.0F, f_104201_ / 16.0F, z / 16.0F);
        if (f_104203_ != 0 || f_104204_ != 0 || f_104205_ != 0)
            pose.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
    }

    /** Sends every face of this part and its visible children to the consumer, four vertices each. */
    public void render(PoseStack pose, VertexConsumer out, int light, int overlay, float r, float g, float b, float a) {
        if (!f_104207_) return;
        pose.m_85836_();
        m_104299_(pose);
        PoseStack.Pose last = pose.m_85850_();
        for (Face face : faces) {
            for (float[] c : face.corners) {
                out.m_252986_(last.m_252922_(), c[0] / 16.0F, c[1] / 16.0F, c[2] / 16.0F)
                    .m_85950_(r, g, b, a).m_7421_(c[3], c[4]).m_86008_(overlay).m_85969_(light)
                    .m_252939_(last.m_252943_(), face.nx, face.ny, face.nz).m_5752_();
            }
        }
        for (ModelPart child : children.values()) child.render(pose, out, light, overlay, r, g, b, a);
        pose.m_85849_();
    }
}
