// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.item;

import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/** A count of one item with an optional NBT tag (the custom name lives in tag.display.Name as JSON). */
public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0; }

    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }
    public boolean m_150930_(Item other) { return m_41720_() == other; }

    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void m_41764_(int n) { if (this != f_41583_) count = n; }
    public void m_41769_(int n) { m_41764_(count + n); }
    public void m_41774_(int n) { m_41764_(count - n); }
    public int m_41741_() { return m_41619_() ? 64 : item.m_41459_(); }

    public CompoundTag m_41783_() { return tag; }
    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.m_128456_(); }

    public CompoundTag m_41784_() {
        if (tag == null && this != f_41583_) tag = new CompoundTag();
        return tag == null ? new CompoundTag() : tag;
    }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }

    /** Sets the custom name shown instead of the item's own; null clears it. */
    public ItemStack m_41714_(Component name) {
        CompoundTag display = m_41784_().m_128469_("display");
        if (name == null) display.m_128473_("Name");
        else display.m_128359_("Name", Component.Serializer.m_130703_(name));
        tag.m_128365_("display", display);
        return this;
    }

    public boolean m_41788_() { return tag != null && tag.m_128469_("display").m_128441_("Name"); }

    public Component m_41786_() {
        if (m_41788_()) {
            Component name = Component.Serializer.m_130701_(tag.m_128469_("display").m_128461_("Name"));
            if (name != null) return name;
        }
        return m_41720_().m_7626_(this);
    }

    /** Called for each stack of a player's inventory every tick. */
    public void m_41666_(Level level, Entity entity, int slot, boolean selected) {
        if (!m_41619_()) item.m_6883_(this, level, entity, slot, selected);
    }

    public CompoundTag m_41739_(CompoundTag out) {
        ResourceLocation key = m_41720_().key();
        out.m_128359_("id", key == null ? "minecraft:air" : key.toString());
        // Count is written as an int tag here, whereas Minecraft writes it as a byte.
        out.m_128405_("Count", m_41613_());
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    /** Reads a stack written by m_41739_; unknown items give the empty stack. */
    public static ItemStack m_41712_(CompoundTag in) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(in.m_128461_("id")));
        if (item == null || item == Items.f_41852_) return f_41583_;
        ItemStack stack = new ItemStack(item, in.m_128451_("Count"));
        if (in.m_128441_("tag")) stack.tag = in.m_128469_("tag").m_6426_();
        return stack;
    }

    /**
     * An empty tag counts as no tag here, as m_41782_ treats it; Minecraft also compares stack
     * capabilities under Forge, which this stub does not.
     */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_() && Objects.equals(a.m_41782_() ? a.tag : null, b.m_41782_() ? b.tag : null);
    }

    @Override public String toString() { return m_41613_() + " " + m_41720_(); }
}
