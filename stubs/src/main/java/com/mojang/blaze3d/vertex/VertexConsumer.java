// Stand-in for the Minecraft host: written from the mod's calls.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/** Receives one vertex at a time: position first, then its attributes, then m_5752_ ends it. */
public interface VertexConsumer {
    VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z);
    VertexConsumer m_85950_(float red, float green, float blue, float alpha);
    VertexConsumer m_7421_(float u, float v);
    VertexConsumer m_86008_(int overlay);
    VertexConsumer m_85969_(int light);
    VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z);
    void m_5752_();
}
