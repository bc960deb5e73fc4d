/*
 * Builds the client models and renderers for Keeper and Guardian. Each layer() builds a mesh for
 * KEEPER_LAYER or GUARDIAN_LAYER, and each renderer bakes that layer through the context. The part
 * names the model constructors look up must match the names created in layer(). The Keeper is a
 * robed figure that bobs, carries a lantern layer in its right hand and has glowing eyes. The
 * Guardian uses one humanoid mesh whose costume parts, texture and scale are chosen by kind().
 */
package com.aldazo.threecurses;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.ArmedModel;
import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class HorrorRenderers {
    public static final ModelLayerLocation KEEPER_LAYER =
        new ModelLayerLocation(new ResourceLocation("threecurses", "keeper"), "main");
    public static final ModelLayerLocation GUARDIAN_LAYER =
        new ModelLayerLocation(new ResourceLocation("threecurses", "guardian"), "main");

    public static class KeeperModel extends HierarchicalModel<Keeper> implements ArmedModel {
        private final ModelPart root;
        private final ModelPart head;
        private final ModelPart left;
        private final ModelPart right;

        public KeeperModel(ModelPart root) {
            this.root = root;
            // These names must match the children created in layer(), or the lookup fails when the
            // model is built.
            this.head = root.m_171324_("head");
            this.left = root.m_171324_("left_arm");
            this.right = root.m_171324_("right_arm");
        }

        public static LayerDefinition layer() {
            MeshDefinition mesh = new MeshDefinition();
            PartDefinition root = mesh.m_171576_();
            // The head is a 10-unit cube with a slightly larger 11×3×11 band over its top from
            // texture offset 80,24.
            root.m_171599_("head", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171481_(-5.0F, -10.0F, -5.0F, 10.0F, 10.0F, 10.0F)
                .m_171514_(80, 24).m_171481_(-5.5F, -10.5F, -5.5F, 11.0F, 3.0F, 11.0F), PartPose.f_171404_);
            root.m_171599_("robe", CubeListBuilder.m_171558_()
                .m_171514_(32, 0).m_171481_(-5.0F, 0.0F, -3.0F, 10.0F, 20.0F, 6.0F)
                .m_171514_(32, 28).m_171481_(-6.0F, 19.0F, -4.0F, 12.0F, 5.0F, 8.0F), PartPose.f_171404_);
            // The arms pivot at x ±5, y 2, so their rotations swing them from the shoulders.
            root.m_171599_("left_arm", CubeListBuilder.m_171558_()
                .m_171514_(64, 0).m_171481_(0.0F, -1.0F, -2.0F, 4.0F, 15.0F, 4.0F), PartPose.m_171419_(5.0F, 2.0F, 0.0F));
            root.m_171599_("right_arm", CubeListBuilder.m_171558_()
                .m_171514_(80, 0).m_171481_(-4.0F, -1.0F, -2.0F, 4.0F, 15.0F, 4.0F), PartPose.m_171419_(-5.0F, 2.0F, 0.0F));
            root.m_171599_("chains", CubeListBuilder.m_171558_()
                .m_171514_(100, 0).m_171481_(-0.5F, 2.0F, -3.8F, 1.0F, 12.0F, 1.0F), PartPose.f_171404_);
            // The texture sheet is 128×64, which all the texture offsets above must fit inside.
            return LayerDefinition.m_171565_(mesh, 128, 64);
        }

        @Override public ModelPart m_142109_() { return root; }

        @Override public void m_6002_(HumanoidArm arm, PoseStack pose) {
            // Applying root first makes held items follow the body bob as well as the arm.
            root.m_104299_(pose);
            (arm == HumanoidArm.LEFT ? left : right).m_104299_(pose);
        }

        /** Anchor in the right hand of this model for the lantern layer. */
        public void translateLanternAnchor(PoseStack pose) {
            root.m_104299_(pose);
            right.m_104299_(pose);
            // Moves from the right shoulder pivot 0.75 down the 15-unit arm toward the hand,
            // nudged 0.125 inward.
            pose.m_85837_(-0.125, 0.75, 0.0);
        }

        @Override
        public void m_6973_(Keeper keeper, float walk, float speed, float age, float yaw, float pitch) {
            // 0.017453292 is π/180, which turns degrees into radians; the extra 0.07 on pitch
            // tilts the head slightly down.
            this.head.f_104204_ = yaw * 0.017453292F;
            this.head.f_104203_ = pitch * 0.017453292F + 0.07F;
            // The arm sways by ±0.035 rad around 0.09 on a period of 2π/0.035, about 180 ticks;
            // the right arm mirrors it.
            this.left.f_104205_ = 0.09F + (float) Math.sin(age * 0.035) * 0.035F;
            this.right.f_104205_ = -this.left.f_104205_;
            this.left.f_104203_ = -0.12F;
            // The right arm is held forward at -1.35 rad, about 77°, whatever the walking state.
            this.right.f_104203_ = -1.35F;
            // This uses the same phase as the arm sway, so the whole body rises and falls up to
            // 0.3 units in step.
            this.root.f_104201_ = (float) Math.sin(age * 0.035) * 0.3F;
        }
    }

    public static class KeeperRenderer extends MobRenderer<Keeper, KeeperModel> {
        private static final ResourceLocation TEXTURE = new ResourceLocation("threecurses", "textures/entity/keeper.png");

        public KeeperRenderer(EntityRendererProvider.Context context) {
            super(context, new KeeperModel(context.m_174023_(KEEPER_LAYER)), 0.55F);
            this.m_115326_(new ItemInHandLayer<Keeper, KeeperModel>(this, context.m_234598_()) {
                @Override protected void m_117184_(LivingEntity entity, ItemStack stack, ItemDisplayContext tp, HumanoidArm arm, PoseStack pose, MultiBufferSource buffer, int light) {
                    // Stacks of Items.f_42779_ are skipped here; all other held items render
                    // normally.
                    if (!stack.m_150930_(Items.f_42779_)) super.m_117184_(entity, stack, tp, arm, pose, buffer, light);
                }
            });
            this.m_115326_(new KeeperLanternLayer(this, context.m_234597_()));
            this.m_115326_(new EyesLayer<Keeper, KeeperModel>(this) {
                @Override public RenderType m_5708_() {
                    return RenderType.m_110488_(new ResourceLocation("threecurses", "textures/entity/keeper_eyes.png"));
                }
            });
        }

        @Override protected void m_7546_(Keeper keeper, PoseStack pose, float partial) {
            // Makes the Keeper 8% wider and 12% taller than its model.
            pose.m_85841_(1.08F, 1.12F, 1.08F);
        }

        @Override public ResourceLocation m_5478_(Keeper entity) {
            return TEXTURE;
        }
    }

    /** One humanoid silhouette carrying butcher, nurse, and witch guardian costumes. */
    public static class GuardianModel extends HumanoidModel<Guardian> {
        /**
         * These initialisers run after super(root) has set the inherited part fields, so the
         * lookups find the parts added in layer().
         */
        private final ModelPart cap = f_102808_.m_171324_("nurse_cap");
        private final ModelPart apron = f_102810_.m_171324_("apron");
        private final ModelPart hat = f_102808_.m_171324_("witch_hat");

        public GuardianModel(ModelPart root) {
            super(root);
        }

        public static LayerDefinition layer() {
            // The extra parts hang on the standard humanoid head and body, so they follow those
            // parts' rotations; the texture is 128×128.
            MeshDefinition mesh = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F);
            PartDefinition root = mesh.m_171576_();
            root.m_171597_("head").m_171599_("nurse_cap", CubeListBuilder.m_171558_()
                .m_171514_(64, 0).m_171481_(-4.5F, -10.0F, -4.5F, 9.0F, 3.0F, 9.0F), PartPose.f_171404_);
            root.m_171597_("body").m_171599_("apron", CubeListBuilder.m_171558_()
                .m_171514_(64, 20).m_171481_(-4.5F, 9.0F, -3.0F, 9.0F, 8.0F, 6.0F), PartPose.f_171404_);
            // The hat is a 12×1×12 brim with three shrinking tiers of 8, 6 and 4 units, reaching y
            // -24.
            root.m_171597_("head").m_171599_("witch_hat", CubeListBuilder.m_171558_()
                .m_171514_(64, 64).m_171481_(-6.0F, -9.0F, -6.0F, 12.0F, 1.0F, 12.0F)
                .m_171514_(64, 80).m_171481_(-4.0F, -15.0F, -4.0F, 8.0F, 6.0F, 8.0F)
                .m_171514_(96, 80).m_171481_(-3.0F, -20.0F, -3.0F, 6.0F, 5.0F, 6.0F)
                .m_171514_(96, 96).m_171481_(-2.0F, -24.0F, -2.0F, 4.0F, 4.0F, 4.0F), PartPose.f_171404_);
            return LayerDefinition.m_171565_(mesh, 128, 128);
        }

        @Override public void m_6973_(Guardian guardian, float walk, float speed, float age, float yaw, float pitch) {
            super.m_6973_(guardian, walk, speed, age, yaw, pitch);
            // The model instance is shared across entities, so visibility is set again on every
            // frame.
            f_102809_.f_104207_ = false;
            // Kind 1 shows the cap and apron, kind 2 the hat, and kind 0 neither.
            cap.f_104207_ = apron.f_104207_ = guardian.kind() == 1;
            hat.f_104207_ = guardian.kind() == 2;
            // This runs after the humanoid pose, so casting overrides both arms' X rotation.
            if (guardian.isCasting()) {
                f_102811_.f_104203_ = -1.7F;
                f_102812_.f_104203_ = -1.4F;
            }
        }
    }

    public static class GuardianRenderer extends MobRenderer<Guardian, HumanoidModel<Guardian>> {
        public GuardianRenderer(EntityRendererProvider.Context context) {
            super(context, new GuardianModel(context.m_174023_(GUARDIAN_LAYER)), 0.55F);
            this.m_115326_(new ItemInHandLayer<>(this, context.m_234598_()));
        }

        @Override public ResourceLocation m_5478_(Guardian guardian) {
            // Kind 0 gives butcher, kind 1 nurse, and any other value witch.
            return new ResourceLocation("threecurses",
                "textures/entity/" + (guardian.kind() == 0 ? "butcher" : guardian.kind() == 1 ? "nurse" : "witch") + ".png");
        }

        @Override protected void m_7546_(Guardian guardian, PoseStack pose, float partial) {
            if (guardian.kind() == 0) pose.m_85841_(1.18F, 1.14F, 1.18F);
            if (guardian.kind() == 2) {
                // Kind 2 hovers 0.15 up and bobs ±0.06. The bob uses tick plus partial so it moves
                // smoothly between ticks, and the figure is also drawn slimmer and taller.
                pose.m_85837_(0, 0.15 + Math.sin((guardian.f_19797_ + partial) * 0.08) * 0.06, 0);
                pose.m_85841_(0.94F, 1.08F, 0.94F);
            }
        }
    }
}
