// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** Shows a book one page at a time, with previous/next page buttons and Done. */
public class BookViewScreen extends Screen {
    /** Where the book's title, author and pages come from. */
    public interface BookAccess {
        String title();
        String author();
        List<String> pages();
    }

    /** A written book's tags: title, author and pages (each a JSON text component). */
    public static class WrittenBookAccess implements BookAccess {
        private final CompoundTag tag;

        public WrittenBookAccess(ItemStack stack) { tag = stack.m_41782_() ? stack.m_41784_() : new CompoundTag(); }

        public String title() { return tag.m_128461_("title"); }
        public String author() { return tag.m_128461_("author"); }
        public List<String> pages() {
            List<String> pages = new ArrayList<>();
            ListTag list = tag.m_128437_("pages", 8);
            for (int i = 0; i < list.size(); i++) {
                String raw = list.m_128778_(i);
                Component text;
                try { text = Component.Serializer.m_130701_(raw); } catch (RuntimeException notJson) { text = null; }
                pages.add(text == null ? raw : text.getString());
            }
            return pages;
        }
    }

    private final BookAccess book;
    private int page;

    public BookViewScreen(BookAccess book) {
        super(Component.m_237113_(book.title()));
        this.book = book;
    }

    @Override protected void m_7856_() {
        m_142416_(Button.of(f_96543_ / 2 - 100, 196, 200, 20, Component.m_237115_("gui.done"), b -> f_96541_.m_91152_(null)));
        m_142416_(Button.of(f_96543_ / 2 - 60, 159, 23, 13, Component.m_237113_("<"), b -> turn(-1)));
        m_142416_(Button.of(f_96543_ / 2 + 37, 159, 23, 13, Component.m_237113_(">"), b -> turn(1)));
    }

    private void turn(int by) {
        int next = Math.max(0, Math.min(book.pages().size() - 1, page + by));
        if (next == page) return;
        page = next;
        System.out.println("[book] " + pageLine());
    }

    private String pageLine() {
        List<String> pages = book.pages();
        return pages.isEmpty() ? "no pages" : "page " + (page + 1) + "/" + pages.size() + ": " + pages.get(page).replace("\n", " / ");
    }

    @Override public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280509_(f_96543_ / 2 - 96, 2, f_96543_ / 2 + 96, 194, 0xFFF0E0C0);
        for (String line : book.pages().isEmpty() ? new String[0] : book.pages().get(page).split("\n"))
            graphics.text(line, f_96543_ / 2 - 80, 30, 0xFF000000);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override public List<String> describe() {
        List<String> lines = new ArrayList<>();
        lines.add("by " + book.author() + ", " + book.pages().size() + " pages");
        lines.add(pageLine());
        lines.addAll(super.describe());
        return lines;
    }
}
