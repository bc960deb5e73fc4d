// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

/** Armour of a material, worn in the slot of its type. */
public class ArmorItem extends Item {
    protected final ArmorMaterial f_40379_;
    protected final Type f_265916_;

    public ArmorItem(ArmorMaterial material, Type type, Properties properties) {
        super(properties);
        f_40379_ = material;
        f_265916_ = type;
    }

    public ArmorMaterial m_40401_() { return f_40379_; }
    public EquipmentSlot m_40402_() { return f_265916_.slot; }

    public enum Type {
        HELMET(EquipmentSlot.HEAD), CHESTPLATE(EquipmentSlot.CHEST), LEGGINGS(EquipmentSlot.LEGS), BOOTS(EquipmentSlot.FEET);

        final EquipmentSlot slot;

        Type(EquipmentSlot slot) { this.slot = slot; }
    }
}
