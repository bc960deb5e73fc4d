/*
 * Fits a fixed-size title-screen artwork onto any screen and places its clickable regions on it.
 * `fit` scales the art uniformly to the largest size the screen allows and centres it. `map` then
 * turns an art-space rectangle from `MAIN` or `SOCIALS` into screen pixels inside that fitted
 * rectangle, so callers pass the result of `fit` as `map`'s first argument.
 */
package com.aldazo.threecurses;

import java.util.List;

public final class TitleMenuLayout {
    public static final int ART_WIDTH = 1672;
    public static final int ART_HEIGHT = 941;

    public record Rect(int x, int y, int width, int height) {}
    public record Entry(String key, Rect bounds) {}
    public record Social(String label, String url, String tooltip, Rect bounds) {}

    public static final List<Entry> MAIN = List.of(
            new Entry("menu.singleplayer", new Rect(658, 280, 357, 65)),
            new Entry("menu.multiplayer", new Rect(665, 354, 343, 64)),
            new Entry("menu.options", new Rect(674, 430, 330, 62)),
            new Entry("fml.menu.mods", new Rect(681, 501, 315, 63)),
            new Entry("menu.quit", new Rect(689, 574, 300, 63))
    );

    public static final List<Social> SOCIALS = List.of(
            new Social("TikTok", "https://www.tiktok.com/@examplecreator", "Follow ExampleCreator on TikTok", new Rect(33, 809, 100, 91))
    );

    public static Rect fit(int screenWidth, int screenHeight) {
        // Taking the smaller ratio keeps the aspect ratio. For example, an 836x941 screen gives
        // min(0.5, 1.0) = 0.5, so the art becomes 836x470 (floor of 470.5) with y offset
        // (941-470)/2 = 235.
        double scale = Math.min(screenWidth / (double) ART_WIDTH, screenHeight / (double) ART_HEIGHT);
        // The floor of 1 keeps width and height positive even for a zero-sized screen.
        int width = Math.max(1, (int) Math.floor(ART_WIDTH * scale));
        int height = Math.max(1, (int) Math.floor(ART_HEIGHT * scale));
        return new Rect((screenWidth - width) / 2, (screenHeight - height) / 2, width, height);
    }

    public static Rect map(Rect image, Rect source) {
        // Each edge is scaled and rounded on its own, so regions that touch in the art still touch
        // on screen. With the 836x470 image at y 235, the first entry's left edge maps to
        // 658*836/1672 = 329 and its top to 235 + round(139.85) = 375.
        int left = image.x + (int) Math.round(source.x * image.width / (double) ART_WIDTH);
        int top = image.y + (int) Math.round(source.y * image.height / (double) ART_HEIGHT);
        int right = image.x + (int) Math.round((source.x + source.width) * image.width / (double) ART_WIDTH);
        int bottom = image.y + (int) Math.round((source.y + source.height) * image.height / (double) ART_HEIGHT);
        return new Rect(left, top, Math.max(1, right - left), Math.max(1, bottom - top));
    }

    private TitleMenuLayout() {}
}
