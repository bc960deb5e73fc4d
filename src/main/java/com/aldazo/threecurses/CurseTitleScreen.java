/*
 * Takes the place of the vanilla title screen when an image resource is present. It redraws the
 * menu as that image, with invisible buttons placed by TitleMenuLayout. Each main button forwards
 * presses to the vanilla button that has the same translation key, and each social button opens an
 * external link only after confirmation. When the image is absent, init and render keep the
 * vanilla behavior.
 */
package com.aldazo.threecurses;

import java.util.HashMap;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "threecurses", value = Dist.CLIENT)
public final class CurseTitleScreen extends TitleScreen {
    private static final ResourceLocation ART = new ResourceLocation("threecurses", "textures/gui/title_background.png");

    /**
     * Set by m_7856_ only when the art exists; m_88315_ reads it under that same condition.
     */
    private TitleMenuLayout.Rect image;

    public CurseTitleScreen() {
        super(false);
    }

    @SubscribeEvent
    public static void open(ScreenEvent.Opening event) {
        // The exact-class check leaves subclasses, including this screen, untouched, so the swap
        // cannot repeat on its own replacement.
        if (event.getNewScreen() != null && event.getNewScreen().getClass() == TitleScreen.class)
            event.setNewScreen(new CurseTitleScreen());
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        if (f_96541_.m_91098_().m_213713_(ART).isEmpty()) return;

        // Keyed by translation key, so each layout entry can find the vanilla button it stands
        // for.
        var originals = new HashMap<String, Button>();
        for (var child : m_6702_()) {
            if (child instanceof Button button
                    && button.m_6035_().m_214077_() instanceof TranslatableContents text)
                originals.put(text.m_237508_(), button);
        }
        // The vanilla buttons are captured first because the new buttons still call them when
        // pressed.
        m_169413_();

        image = TitleMenuLayout.fit(f_96543_, f_96544_);
        for (var entry : TitleMenuLayout.MAIN) {
            var original = originals.get(entry.key());
            // Where a demo menu shows menu.playdemo instead of singleplayer, that button fills the
            // singleplayer slot.
            if (original == null && entry.key().equals("menu.singleplayer"))
                original = originals.get("menu.playdemo");
            var target = original;
            var button = new ArtButton(TitleMenuLayout.map(image, entry.bounds()),
                    Component.m_237115_(entry.key()), pressed -> {
                if (target != null) target.m_5691_();
            });
            // With no matching vanilla button, the button is inactive and pressing it does
            // nothing.
            button.f_93623_ = target != null && target.f_93623_;
            if (target != null) button.m_257544_(target.m_278622_());
            m_142416_(button);
        }
        for (var social : TitleMenuLayout.SOCIALS) {
            // Either answer returns to this screen, and the link opens only when confirmed.
            var button = new ArtButton(TitleMenuLayout.map(image, social.bounds()),
                    Component.m_237113_(social.label()), pressed -> f_96541_.m_91152_(new ConfirmLinkScreen(confirmed -> {
                if (confirmed) Util.m_137581_().m_137646_(social.url());
                f_96541_.m_91152_(this);
            }, social.url(), false)));
            button.m_257544_(Tooltip.m_257550_(Component.m_237113_(social.tooltip())));
            m_142416_(button);
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (f_96541_.m_91098_().m_213713_(ART).isEmpty()) {
            super.m_88315_(graphics, mouseX, mouseY, partialTick);
            return;
        }
        // Fills the whole screen with an opaque dark color, then stretches the full art texture
        // into image.
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xFF080509);
        graphics.m_280411_(ART, image.x(), image.y(), image.width(), image.height(),
                0.0F, 0.0F, TitleMenuLayout.ART_WIDTH, TitleMenuLayout.ART_HEIGHT,
                TitleMenuLayout.ART_WIDTH, TitleMenuLayout.ART_HEIGHT);
        // super's render is skipped here, so the child widgets must be drawn by hand.
        for (var child : m_6702_()) {
            if (child instanceof Renderable renderable)
                renderable.m_88315_(graphics, mouseX, mouseY, partialTick);
        }
    }

    private static final class ArtButton extends Button {
        ArtButton(TitleMenuLayout.Rect rect, Component label, Button.OnPress action) {
            super(rect.x(), rect.y(), rect.width(), rect.height(), label, action, Button.f_252438_);
        }

        @Override
        protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            // Draws no label text. Inactive buttons get a dark translucent overlay, a hovered
            // active button gets a tint and an outline one pixel outside it, and an idle active
            // button draws nothing, so only the art shows.
            if (!f_93623_)
                graphics.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_, 0x99000000);
            else if (m_198029_()) {
                graphics.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_, 0x35B82052);
                graphics.m_280637_(m_252754_() - 1, m_252907_() - 1, f_93618_ + 2, f_93619_ + 2,
                        m_93696_() ? 0xFFD58CFF : 0xBBB42B44);
            }
        }
    }
}
