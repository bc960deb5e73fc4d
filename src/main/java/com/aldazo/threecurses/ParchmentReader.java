package com.aldazo.threecurses;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.BookViewScreen;
import net.minecraft.world.item.ItemStack;

/** Client-only reader that opens a parchment's pages as a written book. */
public final class ParchmentReader {
    /**
     * Client-only. Replaces the current screen with a book view of the stack's title and pages
     * tags.
     */
    public static void open(ItemStack stack) {
        Minecraft.m_91087_().m_91152_(new BookViewScreen(
                new BookViewScreen.WrittenBookAccess(stack)));
    }
}
