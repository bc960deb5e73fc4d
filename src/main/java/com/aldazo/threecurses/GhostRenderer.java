/*
 * Client renderer and model for the passing ghost, drawn only on the client of the player who owns
 * it. The model bakes a head, a shroud and two arms from one layer. Each frame the arms and body
 * sway by age, then the ghost is drawn translucent at full brightness, tinted by its tint value
 * and faded by its opacity.
 */
package com.aldazo.threecurses;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public final class GhostRenderer extends EntityRenderer<PassingGhost> {
    /**
     * The constructor bakes the model from this layer, so GhostModel.layer() must be registered
     * under the same location.
     */
    public static final ModelLayerLocation LAYER=new ModelLayerLocation(new ResourceLocation("threecurses","passing_ghost"),"main");
    private static final ResourceLocation TEXTURE=new ResourceLocation("threecurses","textures/entity/passing_ghost.png");
    private final GhostModel model;
    /**
     * A shadow radius of zero means the ghost casts no shadow.
     */
    public GhostRenderer(EntityRendererProvider.Context context) { super(context); model=new GhostModel(context.m_174023_(LAYER)); f_114477_=0; }
    /**
     * Other players' clients skip the ghost even when it is in view, and nothing is drawn while no
     * local player exists.
     */
    @Override public boolean m_5523_(PassingGhost ghost, Frustum frustum, double x, double y, double z) {
        LocalPlayer player=Minecraft.m_91087_().f_91074_;
        return player!=null&&player.m_20148_().equals(ghost.owner())&&super.m_5523_(ghost,frustum,x,y,z); }
    @Override public void m_7392_(PassingGhost ghost,float yaw,float partial,PoseStack pose,MultiBufferSource buffers,int light) {
        // Lifts the model 1.5 blocks, turns it to face 180 minus yaw, and flips X and Y so that
        // model space, built with Y pointing down, stands upright.
        pose.m_85836_(); pose.m_85837_(0,1.5D,0); pose.m_252781_(Axis.f_252436_.m_252977_(180-yaw)); pose.m_85841_(-1,-1,1);
        // Age plus the partial tick keeps the sway smooth between ticks. Tint 2 gives (0.87, 0.76,
        // 1); any other tint gives (0.74, 0.9, 1).
        model.m_6973_(ghost,0,0,ghost.f_19797_+partial,0,0); float red=ghost.tint()==2?0.87F:0.74F, green=ghost.tint()==2?0.76F:0.9F;
        // Packed light 15728880 is full brightness, so the light argument is ignored and the ghost
        // glows; alpha comes from its per-frame opacity.
        model.m_7695_(pose,buffers.m_6299_(RenderType.m_110473_(TEXTURE)),15728880,OverlayTexture.f_118083_,red,green,1,ghost.opacity(partial));
        // The pose is popped before super runs, so anything the base renderer draws uses the
        // unmodified pose.
        pose.m_85849_(); super.m_7392_(ghost,yaw,partial,pose,buffers,light); }
    @Override public ResourceLocation m_5478_(PassingGhost ghost) { return TEXTURE; }
    public static final class GhostModel extends HierarchicalModel<PassingGhost> {
        private final ModelPart root,left,right;
        /**
         * The child names here must match the part names defined in layer().
         */
        GhostModel(ModelPart root){this.root=root; left=root.m_171324_("left"); right=root.m_171324_("right");}
        /**
         * Texture coordinates refer to a 64 by 64 texture: the head at (0, 0), the shroud at (0,
         * 16) and (0, 38), and both arms at (40, 16).
         */
        public static LayerDefinition layer(){ MeshDefinition mesh=new MeshDefinition(); PartDefinition root=mesh.m_171576_();
            root.m_171599_("head",CubeListBuilder.m_171558_().m_171514_(0,0).m_171481_(-4,-8,-4,8,8,8),PartPose.f_171404_);
            root.m_171599_("shroud",CubeListBuilder.m_171558_().m_171514_(0,16).m_171481_(-5,0,-3,10,14,6).m_171514_(0,38).m_171481_(-4,14,-2,8,5,4),PartPose.f_171404_);
            root.m_171599_("left",CubeListBuilder.m_171558_().m_171514_(40,16).m_171481_(0,-1,-2,3,11,4),PartPose.m_171419_(5,1,0));
            // The right arm mirrors the left arm's cube and texture, and the two pivots sit 5
            // units either side of centre.
            root.m_171599_("right",CubeListBuilder.m_171558_().m_171514_(40,16).m_171480_().m_171481_(-3,-1,-2,3,11,4),PartPose.m_171419_(-5,1,0));
            return LayerDefinition.m_171565_(mesh,64,64);}
        @Override public ModelPart m_142109_(){return root;} @Override public void m_6973_(PassingGhost ghost,float walk,float speed,float age,float yaw,float pitch){
            // The arms swing ±0.08 around -0.32 with a period of about 90 ticks (2π / 0.07), and
            // the right arm is negated to mirror the left. The whole body sways ±0.035 over about
            // 126 ticks.
            left.f_104205_=-0.32F+(float)Math.sin(age*0.07D)*0.08F; right.f_104205_=-left.f_104205_; root.f_104205_=(float)Math.sin(age*0.05D)*0.035F;
        }
    }
}
