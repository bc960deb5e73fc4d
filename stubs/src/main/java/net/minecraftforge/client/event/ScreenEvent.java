// Stand-in for the Forge host: written from the mod's calls.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Event;

public class ScreenEvent extends Event {
    private final Screen screen;

    public ScreenEvent(Screen screen) { this.screen = screen; }

    public Screen getScreen() { return screen; }

    /** Posted before a screen opens; the client opens getNewScreen() instead (nothing when null). */
    public static class Opening extends ScreenEvent {
        private Screen newScreen;

        public Opening(Screen current, Screen newScreen) { super(current); this.newScreen = newScreen; }

        public Screen getNewScreen() { return newScreen; }

        public void setNewScreen(Screen screen) { newScreen = screen; }
    }

    public static class MouseButtonPressed extends ScreenEvent {
        private final double mouseX, mouseY;
        private final int button;

        public MouseButtonPressed(Screen screen, double mouseX, double mouseY, int button) {
            super(screen); this.mouseX = mouseX; this.mouseY = mouseY; this.button = button;
        }

        public double getMouseX() { return mouseX; }

        public double getMouseY() { return mouseY; }

        public int getButton() { return button; }

        /** Posted before the screen handles the click; cancelling skips the screen's handling. */
        public static class Pre extends MouseButtonPressed {
            public Pre(Screen screen, double mouseX, double mouseY, int button) { super(screen, mouseX, mouseY, button); }
        }
    }

    public static class KeyPressed extends ScreenEvent {
        private final int keyCode;

        public KeyPressed(Screen screen, int keyCode) { super(screen); this.keyCode = keyCode; }

        public int getKeyCode() { return keyCode; }

        /** Posted before the screen handles the key; cancelling skips the screen's handling. */
        public static class Pre extends KeyPressed {
            public Pre(Screen screen, int keyCode) { super(screen, keyCode); }
        }
    }
}
