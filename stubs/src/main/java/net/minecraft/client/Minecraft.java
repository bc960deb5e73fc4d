// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.DrawCounter;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/**
 * The client, in the same process as the server: it follows one server player (its level and
 * player views), shows one screen, keeps sounds and music, and renders a frame on request by
 * handing the nearby entities and block entities to their renderers and counting what they draw.
 */
public class Minecraft {
    private static Minecraft instance;

    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    /** Window size in gui pixels. */
    public final int width = 854, height = 480;
    private final ResourceManager resources = new ResourceManager();
    private final SoundManager sounds = new SoundManager(resources);
    private final MusicManager music = new MusicManager(sounds);
    private final BlockRenderDispatcher blocks = new BlockRenderDispatcher();
    private final ItemInHandRenderer items = new ItemInHandRenderer();
    private Overlay overlay;
    private MinecraftServer server;
    private UUID following;
    private Map<EntityType<?>, EntityRenderer<?>> entityRenderers;
    private Map<BlockEntityType<?>, BlockEntityRenderer<?>> blockEntityRenderers;
    private int mouseX = -1, mouseY = -1;

    public static Minecraft m_91087_() { return instance; }

    /** Host: creates a fresh client (at the menu until it follows a player), hooked to the server's tick and to the packets sent to players. */
    public static void start() {
        instance = new Minecraft();
        standin.Host.clientTick = instance::tick;
        ServerGamePacketListenerImpl.clientSink = instance::handle;
    }

    /**
     * No overlay is ever set in this stub, so this returns null, whereas the game returns its
     * loading overlay while resources reload.
     */
    public Overlay m_91265_() { return overlay; }
    public SoundManager m_91106_() { return sounds; }
    public MusicManager m_91397_() { return music; }
    public ResourceManager m_91098_() { return resources; }

    /** Opens a screen (null closes), after ScreenEvent.Opening may replace or cancel it. */
    public void m_91152_(Screen screen) {
        if (screen != null) {
            ScreenEvent.Opening event = new ScreenEvent.Opening(f_91080_, screen);
            if (MinecraftForge.EVENT_BUS.post(event)) return;
            screen = event.getNewScreen();
        }
        // Unlike the game's setScreen, the old screen's removed() is not called, and a null screen
        // stays null where the game opens the title screen with no level or the death screen for a
        // dead player.
        f_91080_ = screen;
        if (screen == null) {
            System.out.println("[screen] closed");
            return;
        }
        screen.init(this, width, height);
        System.out.println("[screen] title " + screen.getTitle().getString() + " (" + screen.getClass().getSimpleName() + ")");
        for (String line : screen.describe()) System.out.println("[screen]   " + line);
    }

    /** Host: the client's views follow this server player (found again by id after respawn or relog). */
    public void follow(ServerPlayer player) {
        server = player.f_8924_;
        following = player.m_20148_();
        syncPlayer();
    }

    /** Host: one client tick, run after each server tick. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        syncPlayer();
        sounds.tick();
        music.tick(f_91073_ != null);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    private void syncPlayer() {
        if (server == null) return;
        ServerPlayer player = server.m_6846_().m_11259_(following);
        if (player == null || player.m_9232_()) {
            if (f_91074_ != null) {
                MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
                f_91074_ = null;
                f_91073_ = null;
            }
            return;
        }
        ServerLevel level = player.m_284548_();
        // The client level wraps the server's level object directly instead of being filled from
        // network packets as in the game, and it is rebuilt when the followed player changes
        // level.
        if (f_91073_ == null || f_91073_.server != level) f_91073_ = new ClientLevel(level.m_46472_(), level);
        else f_91073_.sync();
        if (f_91074_ == null || f_91074_.source != player || f_91074_.m_9236_() != f_91073_) f_91074_ = new LocalPlayer(player, f_91073_);
    }

    /** Host: the client's half of a right-click with the held item (the server's half runs first). */
    public void use(InteractionHand hand) {
        if (f_91074_ != null && !f_91074_.m_21120_(hand).m_41619_()) f_91074_.m_21120_(hand).m_41720_().m_7203_(f_91073_, f_91074_, hand);
    }

    /** Packets the server sends to players: sounds are played here. */
    private void handle(Packet<?> packet) {
        if (packet instanceof ClientboundSoundPacket s)
            sounds.m_120367_(new AbstractSoundInstance(s.sound().m_203334_().m_11660_(), s.source()) {}
                .withVolume(s.volume(), s.pitch()));
    }

    /** Host: the console's `title`: opens the vanilla title screen. */
    public void openTitle() { m_91152_(new TitleScreen(false)); }

    /** Host: left-clicks the middle of the open screen's button with this label or translation key. */
    public boolean press(String label) {
        if (f_91080_ != null) {
            for (GuiEventListener child : f_91080_.m_6702_()) {
                if (child instanceof Button b && b.f_93624_ && (b.m_6035_().getString().equalsIgnoreCase(label)
                        || b.m_6035_().m_214077_() instanceof TranslatableContents t && t.m_237508_().equals(label))) {
                    click(b.m_252754_() + b.getWidth() / 2, b.m_252907_() + b.getHeight() / 2);
                    return true;
                }
            }
        }
        System.out.println("[screen] no button " + label);
        return false;
    }

    /** Host: a left click at a gui position on the open screen. */
    public void click(int x, int y) {
        mouseX = x;
        mouseY = y;
        Screen screen = f_91080_;
        if (screen != null && !MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(screen, x, y, 0)))
            screen.mouseClicked(x, y, 0);
    }

    /** Host: a key press (GLFW key code: 258 Tab, 257 Enter, 32 Space, 256 Escape closes). */
    public void key(int code) {
        Screen screen = f_91080_;
        if (screen == null || MinecraftForge.EVENT_BUS.post(new ScreenEvent.KeyPressed.Pre(screen, code))) return;
        // Escape closes a non-title screen here only when the screen did not take the key; in the
        // game, Screen.keyPressed itself closes on Escape when shouldCloseOnEsc allows it.
        if (!screen.keyPressed(code) && code == 256 && !(screen instanceof TitleScreen)) m_91152_(null);
    }

    /** Host: renders one frame; prints (and returns) what each renderer drew. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<String> frame() {
        List<String> lines = new ArrayList<>();
        float partial = 0.5F;
        int total = 0, renderers = 0;
        if (f_91074_ != null) {
            buildRenderers();
            ServerPlayer player = f_91074_.source;
            ServerLevel level = player.m_284548_();
            double cx = player.m_20185_(), cy = player.m_20186_() + 1.62, cz = player.m_20189_();
            Frustum frustum = new Frustum(cx, cy, cz, 48);
            for (Entity entity : level.entities()) {
                EntityRenderer renderer = entityRenderers.get(entity.m_6095_());
                if (entity == player || renderer == null || !renderer.m_5523_(entity, frustum, cx, cy, cz)) continue;
                DrawCounter buffers = new DrawCounter();
                PoseStack pose = new PoseStack();
                pose.m_85837_(entity.m_20185_() - cx, entity.m_20186_() - cy, entity.m_20189_() - cz);
                String where = String.format(Locale.ROOT, "%.1f %.1f %.1f", entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
                try {
                    // Every entity gets packed full-bright light 15728880 and a fixed partial tick
                    // of 0.5, where the game passes the light at the entity's position and the
                    // real frame fraction.
                    renderer.m_7392_(entity, entity.m_146908_(), partial, pose, buffers, 15728880);
                } catch (RuntimeException error) {
                    lines.add("[frame] " + name(renderer) + " at " + where + " failed: " + error);
                    continue;
                }
                total += report(lines, renderer, where, buffers, pose);
                renderers++;
            }
            BlockPos center = player.m_20183_();
            // Block entities are found by scanning a 33 by 17 by 33 box of positions around the
            // player, not the game's visible chunk sections.
            for (int x = -16; x <= 16; x++) for (int y = -8; y <= 8; y++) for (int z = -16; z <= 16; z++) {
                BlockPos pos = new BlockPos(center.m_123341_() + x, center.m_123342_() + y, center.m_123343_() + z);
                BlockEntity entity = level.m_7702_(pos);
                BlockEntityRenderer renderer = entity == null ? null : blockEntityRenderers.get(entity.m_58903_());
                if (renderer == null) continue;
                DrawCounter buffers = new DrawCounter();
                PoseStack pose = new PoseStack();
                pose.m_85837_(pos.m_123341_() - cx, pos.m_123342_() - cy, pos.m_123343_() - cz);
                String where = pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_();
                try {
                    renderer.m_6922_(entity, partial, pose, buffers, 15728880, OverlayTexture.f_118083_);
                } catch (RuntimeException error) {
                    lines.add("[frame] " + name(renderer) + " at " + where + " failed: " + error);
                    continue;
                }
                total += report(lines, renderer, where, buffers, pose);
                renderers++;
            }
        }
        if (f_91080_ != null) {
            GuiGraphics graphics = new GuiGraphics();
            f_91080_.m_88315_(graphics, mouseX, mouseY, partial);
            lines.add("[frame] screen " + f_91080_.getClass().getSimpleName() + ": " + graphics.summary());
        }
        lines.add("[frame] " + renderers + " renderers drew " + total + " vertices");
        lines.forEach(System.out::println);
        return lines;
    }

    private static int report(List<String> lines, Object renderer, String where, DrawCounter buffers, PoseStack pose) {
        lines.add("[frame] " + name(renderer) + " at " + where + ": " + buffers.summary()
            + (pose.clear() ? "" : " [pose stack left unbalanced]"));
        return buffers.total();
    }

    private static String name(Object renderer) {
        Class<?> type = renderer.getClass();
        while (type.isAnonymousClass()) type = type.getSuperclass();
        return type.getSimpleName();
    }

    /** Builds every registered renderer once, baking the registered model layers. */
    private void buildRenderers() {
        if (entityRenderers != null) return;
        Map<ModelLayerLocation, LayerDefinition> layers = new HashMap<>();
        EntityRenderersEvent.LAYERS.forEach((layer, definition) -> layers.put(layer, definition.get()));
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(layers, blocks, items);
        entityRenderers = new LinkedHashMap<>();
        EntityRenderersEvent.ENTITY_RENDERERS.forEach((type, provider) -> entityRenderers.put(type, provider.create(context)));
        BlockEntityRendererProvider.Context blockContext = new BlockEntityRendererProvider.Context(blocks);
        blockEntityRenderers = new LinkedHashMap<>();
        EntityRenderersEvent.BLOCK_ENTITY_RENDERERS.forEach((type, provider) -> blockEntityRenderers.put(type, provider.create(blockContext)));
        System.out.println("[client] " + entityRenderers.size() + " entity renderers, "
            + blockEntityRenderers.size() + " block entity renderers, " + layers.size() + " model layers");
    }
}
