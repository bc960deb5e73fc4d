/*
 * Defines the crown as a helmet-type armor item of epic rarity, built on its own constant material
 * and always drawn with one fixed armor texture.
 */
package com.aldazo.threecurses;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.crafting.Ingredient;

public class CrownItem extends ArmorItem {
    /**
     * Each method returns a constant and ignores the armor type passed in; the material's name is
     * threecurses:crown.
     */
    private static final ArmorMaterial MATERIAL = new ArmorMaterial() {
        public int m_266425_(ArmorItem.Type type) { return 0; }
        public int m_7366_(ArmorItem.Type type) { return 3; }
        public int m_6646_() { return 0; }
        public SoundEvent m_7344_() { return SoundEvents.f_11679_; }
        public Ingredient m_6230_() { return Ingredient.f_43901_; }
        public String m_6082_() { return "threecurses:crown"; }
        public float m_6651_() { return 2.0F; }
        public float m_6649_() { return 0.1F; }
    };

    public CrownItem() {
        super(MATERIAL, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC).m_41486_());
    }

    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        // Returns the same texture path for every stack, wearer, slot and layer type.
        return "threecurses:textures/models/armor/crown_layer_1.png";
    }
}
