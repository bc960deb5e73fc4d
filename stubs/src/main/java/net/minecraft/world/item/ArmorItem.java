// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.item;

/** Armour of a material and type; the stand-in reads neither (wearing goes by the head slot). */
public class ArmorItem extends Item {
    public ArmorItem(ArmorMaterial material, Type type, Properties properties) { super(properties); }

    public enum Type { HELMET, CHESTPLATE, LEGGINGS, BOOTS }
}
