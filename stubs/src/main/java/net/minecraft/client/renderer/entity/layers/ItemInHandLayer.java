// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.ArmedModel;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** Draws the main-hand item in the right hand and the off-hand item in the left. */
public class ItemInHandLayer<T extends LivingEntity, M extends EntityModel<T> & ArmedModel> extends RenderLayer<T, M> {
    private final ItemInHandRenderer items;

    public ItemInHandLayer(RenderLayerParent<T, M> parent, ItemInHandRenderer items) {
        super(parent);
        this.items = items;
    }

    @Override public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, T entity,
            float walk, float speed, float partialTick, float age, float yaw, float pitch) {
        m_117184_(entity, entity.m_21205_(), ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, HumanoidArm.RIGHT, pose, buffers, light);
        m_117184_(entity, entity.m_21206_(), ItemDisplayContext.THIRD_PERSON_LEFT_HAND, HumanoidArm.LEFT, pose, buffers, light);
    }

    /** Moves the pose to the hand and draws the stack there; empty stacks draw nothing. */
    protected void m_117184_(LivingEntity entity, ItemStack stack, ItemDisplayContext context, HumanoidArm arm,
            PoseStack pose, MultiBufferSource buffers, int light) {
        if (stack.m_41619_()) return;
        pose.m_85836_();
        m_117386_().m_6002_(arm, pose);
        // From the shoulder pivot down to the palm.
        pose.m_85837_(arm == HumanoidArm.LEFT ? 0.0625D : -0.0625D, 0.625D, 0.0D);
        items.renderItem(entity, stack, context, arm == HumanoidArm.LEFT, pose, buffers, light);
        pose.m_85849_();
    }
}
