// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** The main menu: a column of the usual menu buttons, labelled by translation key. */
public class TitleScreen extends Screen {
    private static final String[] BUTTONS = {
        "menu.singleplayer", "menu.multiplayer", "menu.online", "fml.menu.mods", "menu.options", "menu.quit"};

    public TitleScreen(boolean fading) { super(Component.m_237113_("Title Screen")); }

    @Override protected void m_7856_() {
        int top = f_96544_ / 4 + 48;
        for (int i = 0; i < BUTTONS.length; i++) {
            String key = BUTTONS[i];
            m_142416_(Button.of(f_96543_ / 2 - 100, top + 24 * i, 200, 20, Component.m_237115_(key),
                pressed -> System.out.println("[title] pressed " + key)));
        }
    }

    @Override public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Background and logo, then the buttons.
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xFF202020);
        graphics.m_280411_(new ResourceLocation("minecraft", "textures/gui/title/minecraft.png"),
            f_96543_ / 2 - 137, 30, 274, 44, 0, 0, 274, 44, 274, 44);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
