// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.Mob;

import org.joml.Quaternionf;

/** Draws a mob with its model (turned to its yaw, upside-down model space) and then its layers. */
public abstract class MobRenderer<T extends Mob, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    protected final M model;
    private final List<RenderLayer<T, M>> layers = new ArrayList<>();

    public MobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.f_114477_ = shadowRadius;
    }

    public final boolean m_115326_(RenderLayer<T, M> layer) { return layers.add(layer); }

    @Override public M getModel() { return model; }

    /** Extra scaling before the model is drawn; none by default. */
    protected void m_7546_(T entity, PoseStack pose, float partialTick) {}

    @Override public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        pose.m_85836_();
        pose.m_252781_(new Quaternionf().rotationY((float) Math.toRadians(180.0F - yaw)));
        m_7546_(entity, pose, partialTick);
        // Model space has y pointing down with the feet 24 pixels below the origin.
        pose.m_85841_(-1.0F, -1.0F, 1.0F);
        pose.m_85837_(0.0D, -1.5D, 0.0D);
        float age = entity.f_19797_ + partialTick;
        float pitch = entity.m_146909_();
        model.m_6973_(entity, 0.0F, 0.0F, age, 0.0F, pitch);
        model.m_7695_(pose, buffers.m_6299_(RenderType.entityCutout(m_5478_(entity))), light,
                OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        for (RenderLayer<T, M> layer : layers)
            layer.m_6494_(pose, buffers, light, entity, 0.0F, 0.0F, partialTick, age, 0.0F, pitch);
        pose.m_85849_();
        super.m_7392_(entity, yaw, partialTick, pose, buffers, light);
    }
}
