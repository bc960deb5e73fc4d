/*
 * Plays a voice line when the singleplayer or multiplayer button on CurseTitleScreen is activated,
 * either by left click or by Enter, numpad Enter or Space on the focused button. Both handlers
 * filter with start and then call play, which keeps the cooldown and the last sound in static
 * fields shared by both paths, stopping any earlier line before starting a new one.
 */
package com.aldazo.threecurses;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "threecurses", value = Dist.CLIENT)
public final class MenuVoice {
    private static final long LINE_COOLDOWN_NS = 5_000_000_000L;

    private static long lastPlayed = Long.MIN_VALUE;
    private static StartLine line;

    @SubscribeEvent
    public static void mouse(ScreenEvent.MouseButtonPressed.Pre event) {
        if (event.getButton() != 0
                || !(event.getScreen() instanceof CurseTitleScreen))
            return;
        // The first matching button under the cursor triggers playback; the event is not cancelled
        // here, so the button still receives the click.
        for (GuiEventListener child : event.getScreen().m_6702_())
            if (child instanceof Button button && start(button)
                    && button.m_5953_(event.getMouseX(), event.getMouseY())) {
                play();
                return;
            }
    }

    @SubscribeEvent
    public static void key(ScreenEvent.KeyPressed.Pre event) {
        // Enter, numpad Enter and Space activate the focused button.
        if (!(event.getScreen() instanceof CurseTitleScreen)
                || event.getKeyCode() != 257
                        && event.getKeyCode() != 335
                        && event.getKeyCode() != 32)
            return;
        if (event.getScreen().m_7222_() instanceof Button button && start(button)) play();
    }

    private static boolean start(Button button) {
        // Buttons are matched by translation key rather than displayed text, so the check holds in
        // any language; both flags on the button must also be set.
        return button.f_93623_ && button.f_93624_
                && button.m_6035_().m_214077_() instanceof TranslatableContents text
                && (text.m_237508_().equals("menu.singleplayer") || text.m_237508_().equals("menu.multiplayer"));
    }

    private static void play() {
        long now = System.nanoTime();
        // Long.MIN_VALUE marks that nothing has played yet; otherwise a press 3 s after the last
        // start gives 3e9 < 5e9 ns and is dropped without restarting the line.
        if (lastPlayed != Long.MIN_VALUE && now - lastPlayed < LINE_COOLDOWN_NS) return;
        SoundManager sounds = Minecraft.m_91087_().m_91106_();
        if (line != null) sounds.m_120399_(line);
        line = new StartLine();
        sounds.m_120367_(line);
        lastPlayed = now;
    }

    private static final class StartLine extends AbstractTickableSoundInstance {
        StartLine() {
            super(CustomVoices.ARE_YOU_SURE.get(), SoundSource.VOICE,
                    RandomSource.m_216327_());
            this.f_119582_ = true;
            this.f_119580_ = SoundInstance.Attenuation.NONE;
            this.f_119573_ = .80F;
            this.f_119574_ = 1.0F;
        }
        @Override public void m_7788_() {}
    }
}
