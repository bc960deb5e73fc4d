// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.item.crafting;

/** What a recipe slot (or an armour repair) accepts; only the empty one is named. */
public class Ingredient {
    public static final Ingredient f_43901_ = new Ingredient();

    private Ingredient() {}
}
