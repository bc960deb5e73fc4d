// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/** The vanilla items the mod names, plus a few a player may be given; registered on class load. */
public final class Items {
    public static final Item f_41852_ = item("air", 64);
    public static final Item f_151049_ = item("amethyst_shard", 64);
    public static final Item f_41966_ = block("lever");
    public static final Item f_42127_ = block("barrier");
    public static final Item f_42183_ = block("black_stained_glass_pane");
    public static final Item f_42206_ = block("sunflower");
    public static final Item f_42342_ = block("oak_door");
    public static final Item f_42779_ = block("lantern");
    public static final Item f_42386_ = item("iron_axe", 1);
    public static final Item f_42497_ = item("red_dye", 64);
    public static final Item f_42516_ = item("paper", 64);
    public static final Item f_42517_ = item("book", 64);
    public static final Item f_42539_ = item("yellow_dye", 64);
    public static final Item f_42540_ = item("lime_dye", 64);
    public static final Item f_42574_ = item("shears", 1);
    public static final Item f_42584_ = item("ender_pearl", 16);
    public static final Item f_42585_ = item("blaze_rod", 64);
    public static final Item f_42614_ = item("writable_book", 1);
    public static final Item f_42615_ = item("written_book", 16);
    public static final Item f_42676_ = item("map", 64);
    public static final Item f_42686_ = item("nether_star", 64);
    public static final Item f_42692_ = item("quartz", 64);
    public static final Item f_42730_ = item("chorus_fruit", 64);

    static {
        for (String b : new String[] {"bucket", "water_bucket", "lava_bucket"})
            reg(b, new BucketItem(new Item.Properties().m_41487_(b.equals("bucket") ? 16 : 1)));
        // Only these ids get a field here; the blocks and bread below are registered without one,
        // unlike vanilla Items, which has a public constant for every item.
        for (String b : new String[] {"stone", "dirt", "cobblestone", "oak_planks", "chest", "torch", "cake",
                "candle", "red_bed", "respawn_anchor"})
            block(b);
        // Bread is a plain item here with no food properties, whereas vanilla bread is edible.
        item("bread", 64);
    }

    private Items() {}

    private static <T extends Item> T reg(String id, T item) {
        return ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", id), item);
    }

    private static Item item(String id, int stack) { return reg(id, new Item(new Item.Properties().m_41487_(stack))); }

    private static Item block(String id) {
        int stack = id.equals("cake") || id.endsWith("_bed") ? 1 : 64;
        return reg(id, new BlockItem(new ResourceLocation("minecraft", id), new Item.Properties().m_41487_(stack)));
    }
}
