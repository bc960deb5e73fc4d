// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;

/** A two-armed, two-legged body: head (with an outer hat layer), body, arms and legs. */
public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> implements ArmedModel {
    public final ModelPart f_102808_, f_102809_, f_102810_, f_102811_, f_102812_;
    public final ModelPart rightLeg, leftLeg;

    public HumanoidModel(ModelPart root) {
        f_102808_ = root.m_171324_("head");
        f_102809_ = root.m_171324_("hat");
        f_102810_ = root.m_171324_("body");
        f_102811_ = root.m_171324_("right_arm");
        f_102812_ = root.m_171324_("left_arm");
        rightLeg = root.m_171324_("right_leg");
        leftLeg = root.m_171324_("left_leg");
    }

    /** The body mesh for a 64x64 texture, boxes grown by the deformation, all lowered by yOffset. */
    public static MeshDefinition m_170681_(CubeDeformation grow, float yOffset) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0).addBox(-4, -8, -4, 8, 8, 8, grow), PartPose.m_171419_(0, yOffset, 0));
        root.m_171599_("hat", CubeListBuilder.m_171558_().m_171514_(32, 0)
            .addBox(-4, -8, -4, 8, 8, 8, new CubeDeformation(grow.grow + 0.5F)), PartPose.m_171419_(0, yOffset, 0));
        root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(16, 16).addBox(-4, 0, -2, 8, 12, 4, grow), PartPose.m_171419_(0, yOffset, 0));
        root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).addBox(-3, -2, -2, 4, 12, 4, grow), PartPose.m_171419_(-5, 2 + yOffset, 0));
        root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171480_().addBox(-1, -2, -2, 4, 12, 4, grow), PartPose.m_171419_(5, 2 + yOffset, 0));
        root.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(0, 16).addBox(-2, 0, -2, 4, 12, 4, grow), PartPose.m_171419_(-2, 12 + yOffset, 0));
        root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171480_().addBox(-2, 0, -2, 4, 12, 4, grow), PartPose.m_171419_(2, 12 + yOffset, 0));
        return mesh;
    }

    /** Head follows yaw/pitch (degrees); arms and legs swing opposite each other with the walk. */
    @Override public void m_6973_(T entity, float walk, float speed, float age, float yaw, float pitch) {
        f_102808_.f_104204_ = f_102809_.f_104204_ = (float) Math.toRadians(yaw);
        f_102808_.f_104203_ = f_102809_.f_104203_ = (float) Math.toRadians(pitch);
        float swing = (float) Math.sin(walk * 0.6F) * speed;
        f_102811_.f_104203_ = swing;
        f_102812_.f_104203_ = -swing;
        rightLeg.f_104203_ = -swing * 1.4F;
        leftLeg.f_104203_ = swing * 1.4F;
        f_102811_.f_104205_ = f_102812_.f_104205_ = 0;
    }

    @Override public void m_7695_(PoseStack pose, VertexConsumer out, int light, int overlay,
            float red, float green, float blue, float alpha) {
        for (ModelPart part : new ModelPart[] {f_102808_, f_102810_, f_102811_, f_102812_, rightLeg, leftLeg, f_102809_})
            part.render(pose, out, light, overlay, red, green, blue, alpha);
    }

    @Override public void m_6002_(HumanoidArm arm, PoseStack pose) {
        (arm == HumanoidArm.LEFT ? f_102812_ : f_102811_).m_104299_(pose);
    }
}
