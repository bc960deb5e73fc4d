/*
 * Ingredient item with rarity RARE and a fixed tooltip line that shows client-side particles. It
 * emits one every 8 ticks while lying as a dropped entity, and one every 20 ticks above its holder
 * while selected.
 */
package com.aldazo.threecurses;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class WitchIngredientItem extends Item {
    public WitchIngredientItem() {
        super(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE));
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> text, TooltipFlag flag) {
        text.add(Component.m_237113_("Bound to your current Witch's Manor ritual."));
    }

    @Override
    public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) {
        // The tick-count modulo limits emission to one particle per 8 ticks, and only on the
        // client.
        if (entity.m_9236_().f_46443_ && entity.f_19797_ % 8 == 0) {
            entity.m_9236_().m_7106_(ParticleTypes.f_123771_, entity.m_20185_(), entity.m_20186_() + 0.2, entity.m_20189_(), 0, 0.02, 0);
        }
        // Returning false leaves the normal dropped-item update running.
        return false;
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // Only the selected slot emits, once every 20 of the holder's ticks, one block above its
        // position.
        if (level.f_46443_ && selected && entity.f_19797_ % 20 == 0) {
            level.m_7106_(ParticleTypes.f_123771_, entity.m_20185_(), entity.m_20186_() + 1, entity.m_20189_(), 0, 0.015, 0);
        }
    }
}
