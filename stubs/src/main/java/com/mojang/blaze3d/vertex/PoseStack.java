// Stand-in for the Minecraft host: written from the mod's calls.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** A stack of model transforms (position matrix and normal matrix). */
public class PoseStack {
    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;
        Pose(Matrix4f pose, Matrix3f normal) { this.pose = pose; this.normal = normal; }
        public Matrix4f m_252922_() { return pose; }
        public Matrix3f m_252943_() { return normal; }
    }

    private final ArrayDeque<Pose> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new Pose(new Matrix4f(), new Matrix3f())); }

    public void m_85836_() {
        Pose top = stack.peek();
        stack.push(new Pose(new Matrix4f(top.pose), new Matrix3f(top.normal)));
    }

    public void m_85849_() {
        if (stack.size() == 1) throw new IllegalStateException("PoseStack popped more than pushed");
        stack.pop();
    }

    public void m_85837_(double x, double y, double z) { stack.peek().pose.translate((float) x, (float) y, (float) z); }

    public void m_85841_(float x, float y, float z) {
        Pose top = stack.peek();
        top.pose.scale(x, y, z);
        // The normal matrix takes the plain inverse scale here; Minecraft's PoseStack also
        // rescales it by the cube root of the product and leaves it alone for a positive uniform
        // scale.
        top.normal.scale(1 / x, 1 / y, 1 / z);
    }

    public void m_252781_(Quaternionf rotation) {
        Pose top = stack.peek();
        top.pose.rotate(rotation);
        top.normal.rotate(rotation);
    }

    public Pose m_85850_() { return stack.peek(); }

    /** Host check: true when every push has been popped again. */
    public boolean clear() { return stack.size() == 1; }
}
