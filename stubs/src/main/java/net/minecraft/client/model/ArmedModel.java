// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.entity.HumanoidArm;

/** A model that can move a pose to one of its hands (for held items). */
public interface ArmedModel {
    void m_6002_(HumanoidArm arm, PoseStack pose);
}
