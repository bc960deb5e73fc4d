/*
 * Registers client-side rendering on the mod event bus for the client distribution only: block
 * entity renderers for the brazier and mirror, entity renderers for the keeper, guardian and
 * ghost, and the model layer definitions for those three models.
 */
package com.aldazo.threecurses;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "threecurses", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientSetup {
    @SubscribeEvent
    public static void braziers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(ThreeCurses.BRAZIER_ENTITY.get(), BrazierRenderer::new);
        event.registerBlockEntityRenderer(ThreeCurses.MIRROR_ENTITY.get(), VoidMirrorRenderer::new);
    }

    /**
     * A second handler for the same renderer event; it adds the entity renderers, while the one
     * above adds only the block entity renderers.
     */
    @SubscribeEvent
    public static void render(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ThreeCurses.KEEPER.get(), HorrorRenderers.KeeperRenderer::new);
        event.registerEntityRenderer(ThreeCurses.GUARDIAN.get(), HorrorRenderers.GuardianRenderer::new);
        event.registerEntityRenderer(ThreeCurses.GHOST.get(), GhostRenderer::new);
    }

    /**
     * Each layer id is paired with a method that supplies its model layer definition.
     */
    @SubscribeEvent
    public static void layers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(HorrorRenderers.KEEPER_LAYER, HorrorRenderers.KeeperModel::layer);
        event.registerLayerDefinition(HorrorRenderers.GUARDIAN_LAYER, HorrorRenderers.GuardianModel::layer);
        event.registerLayerDefinition(GhostRenderer.LAYER, GhostRenderer.GhostModel::layer);
    }
}
