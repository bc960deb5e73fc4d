// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * An item kind. The hooks below are what the host calls: m_7203_ on right-click with the item,
 * m_6883_ each tick for every stack in a player's inventory, onEntityItemUpdate each tick of a
 * dropped item, m_7373_ when a tooltip is built, getArmorTexture when worn armour is drawn.
 */
public class Item implements ItemLike {
    private final int maxStackSize;
    private final Rarity rarity;
    private String descriptionId;

    public Item(Properties properties) {
        maxStackSize = properties.maxStackSize;
        rarity = properties.rarity;
    }

    public Item m_5456_() { return this; }

    public int m_41459_() { return maxStackSize; }
    public Rarity rarity() { return rarity; }

    /** The registry id, or null before registration. */
    public ResourceLocation key() { return ForgeRegistries.ITEMS.getKey(this); }

    protected String prefix() { return "item"; }

    /** item.namespace.path, from the registry id. */
    public String m_5524_() {
        if (descriptionId == null) {
            ResourceLocation key = key();
            if (key == null) return "item.unregistered";
            descriptionId = prefix() + "." + key.toString().replace(':', '.');
        }
        return descriptionId;
    }

    public Component m_7626_(ItemStack stack) { return Component.m_237115_(m_5524_()); }

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {}

    public void m_7373_(ItemStack stack, Level level, List<Component> text, TooltipFlag flag) {}

    /** Returning true skips the dropped item's own update this tick. */
    public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) { return false; }

    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) { return null; }

    @Override public String toString() { ResourceLocation key = key(); return key == null ? "item?" : key.toString(); }

    public static class Properties {
        int maxStackSize = 64;
        Rarity rarity = Rarity.COMMON;
        boolean fireResistant;

        public Properties m_41487_(int size) { maxStackSize = size; return this; }
        public Properties m_41497_(Rarity r) { rarity = r; return this; }
        public Properties m_41486_() { fireResistant = true; return this; }
    }
}
