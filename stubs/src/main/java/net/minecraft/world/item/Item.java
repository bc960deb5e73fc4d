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
 * An item kind. The hooks the host calls: m_7203_ on right-click with the item, m_6883_ each tick
 * for every stack in a player's inventory. The tooltip, dropped-item and armour-texture hooks are
 * only there to be overridden: the stand-in builds no tooltips, runs no client item entities and
 * draws no worn armour.
 */
public class Item implements ItemLike {
    private final int maxStackSize;
    private String descriptionId;

    public Item(Properties properties) {
        maxStackSize = properties.maxStackSize;
    }

    public Item m_5456_() { return this; }

    public int m_41459_() { return maxStackSize; }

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

        public Properties m_41487_(int size) { maxStackSize = size; return this; }
        /** Rarity and fire resistance are not kept: nothing in the stand-in shows or burns items. */
        public Properties m_41497_(Rarity r) { return this; }
        public Properties m_41486_() { return this; }
    }
}
