// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.item;

/** A bucket; the mod only tests for the type. */
public class BucketItem extends Item {
    public BucketItem(Properties properties) { super(properties); }
}
