// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The vanilla blocks the mod names, with their vanilla ids, registered in ForgeRegistries.BLOCKS
 * when this class loads (BEDROCK, DIRT and GRASS_BLOCK only make the Overworld's ground).
 */
public final class Blocks {
    private Blocks() {}
    private static BlockBehaviour.Properties P() { return BlockBehaviour.Properties.of(); }
    private static Block reg(String id, Block block) { return ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", id), block); }

    public static final Block f_50016_ = reg("air", new Block(P().air()));
    public static final Block f_50069_ = reg("stone", new Block(P()));
    public static final Block BEDROCK = reg("bedrock", new Block(P()));
    public static final Block DIRT = reg("dirt", new Block(P()));
    public static final Block GRASS_BLOCK = reg("grass_block", new Block(P()));
    public static final Block f_50070_ = reg("wither_rose", new Block(P().m_60910_().shape(5, 0, 5, 11, 10, 11)));
    public static final Block f_50080_ = reg("obsidian", new Block(P()));
    public static final Block f_50084_ = reg("soul_fire", new Block(P().m_60910_().m_60953_(s -> 10)));
    public static final Block f_50087_ = reg("chest", new ChestBlock(P()));
    /**
     * The crafting table, furnace, barrel and smoker are plain blocks here, with no facing
     * property and no block entity, unlike their vanilla block classes.
     */
    public static final Block f_50091_ = reg("crafting_table", new Block(P()));
    public static final Block f_50094_ = reg("furnace", new Block(P()));
    /**
     * The cactus has one 16-high shape here, whereas vanilla gives its collision box a height of
     * 15 and keeps 16 only for the outline.
     */
    public static final Block f_50128_ = reg("cactus", new Block(P().shape(1, 0, 1, 15, 16, 15)));
    public static final Block f_50144_ = reg("jack_o_lantern", new CarvedPumpkinBlock(P().m_60953_(s -> 15)));
    public static final Block f_50153_ = reg("dark_oak_sign", new StandingSignBlock(P()));
    public static final Block f_50166_ = reg("iron_door", new DoorBlock(P(), false));
    public static final Block f_50488_ = reg("dark_oak_door", new DoorBlock(P(), true));
    public static final Block f_50172_ = reg("dark_oak_pressure_plate", new Block(P().m_60910_().shape(1, 0, 1, 15, 1, 15)));
    public static final Block f_50183_ = reg("iron_bars", new Block(P().shape(7, 0, 7, 9, 16, 9)));
    public static final Block f_50184_ = reg("chain", new RotatedPillarBlock(P().shape(6.5, 0, 6.5, 9.5, 16, 9.5)));
    public static final Block f_50207_ = reg("gray_stained_glass", new Block(P().m_60955_()));
    public static final Block f_50209_ = reg("cyan_stained_glass", new Block(P().m_60955_()));
    public static final Block f_50210_ = reg("purple_stained_glass", new Block(P().m_60955_()));
    public static final Block f_50214_ = reg("red_stained_glass", new Block(P().m_60955_()));
    public static final Block f_50222_ = reg("stone_bricks", new Block(P()));
    public static final Block f_50224_ = reg("cracked_stone_bricks", new Block(P()));
    public static final Block f_50247_ = reg("brown_mushroom_block", new Block(P()));
    public static final Block f_50255_ = reg("brewing_stand", new Block(P().shape(7, 0, 7, 9, 14, 9).m_60953_(s -> 1)));
    public static final Block f_50256_ = reg("cauldron", new Block(P()));
    public static final Block f_50276_ = reg("flower_pot", new Block(P().shape(5, 0, 5, 11, 6, 11)));
    public static final Block f_50310_ = reg("skeleton_skull", new Block(P().shape(4, 0, 4, 12, 8, 12)));
    public static final Block f_50350_ = reg("red_carpet", new Block(P().shape(0, 0, 0, 16, 1, 16)));
    public static final Block f_50373_ = reg("dark_oak_stairs", new StairBlock(P()));
    public static final Block f_50387_ = reg("polished_andesite", new Block(P()));
    /**
     * The magma block, cobweb, sweet berry bush and powder snow are plain blocks here, without
     * vanilla's burning, slowing, pricking or freezing effects on entities, and powder snow gets
     * no collision at all.
     */
    public static final Block f_50450_ = reg("magma_block", new Block(P().m_60953_(s -> 3)));
    public static final Block f_50453_ = reg("bone_block", new RotatedPillarBlock(P()));
    public static final Block f_50483_ = reg("dark_oak_fence", new FenceBlock(P()));
    public static final Block f_50504_ = reg("white_concrete", new Block(P()));
    public static final Block f_50505_ = reg("black_concrete", new Block(P()));
    public static final Block f_50542_ = reg("white_terracotta", new Block(P()));
    public static final Block f_50618_ = reg("barrel", new Block(P()));
    public static final Block f_50619_ = reg("smoker", new Block(P()));
    public static final Block f_50624_ = reg("lectern", new LecternBlock(P()));
    public static final Block f_50682_ = reg("soul_lantern", new LanternBlock(P().shape(5, 0, 5, 11, 9, 11).m_60953_(s -> 10)));
    /**
     * The campfire always emits 15 here, whereas vanilla gives light only while its lit property
     * is true.
     */
    public static final Block f_50683_ = reg("campfire", new CampfireBlock(P().shape(0, 0, 0, 16, 7, 16).m_60953_(s -> 15)));
    public static final Block f_50685_ = reg("sweet_berry_bush", new Block(P().m_60910_()));
    public static final Block f_50701_ = reg("shroomlight", new Block(P().m_60953_(s -> 15)));
    public static final Block f_50706_ = reg("warped_planks", new Block(P()));
    public static final Block f_50708_ = reg("warped_slab", new SlabBlock(P()));
    public static final Block f_50723_ = reg("crying_obsidian", new Block(P().m_60953_(s -> 10)));
    public static final Block f_50734_ = reg("polished_blackstone", new Block(P()));
    public static final Block f_50735_ = reg("polished_blackstone_bricks", new Block(P()));
    public static final Block f_50737_ = reg("chiseled_polished_blackstone", new Block(P()));
    public static final Block f_50741_ = reg("spruce_planks", new Block(P()));
    public static final Block f_50745_ = reg("dark_oak_planks", new Block(P()));
    public static final Block f_50009_ = reg("stripped_dark_oak_log", new RotatedPillarBlock(P()));
    public static final Block f_50028_ = reg("red_bed", new BedBlock(P()));
    public static final Block f_50066_ = reg("white_bed", new BedBlock(P()));
    public static final Block f_50033_ = reg("cobweb", new Block(P().m_60910_()));
    public static final Block f_50041_ = reg("white_wool", new Block(P()));
    public static final Block f_50076_ = reg("bricks", new Block(P()));
    public static final Block f_50078_ = reg("bookshelf", new Block(P()));
    public static final Block f_152476_ = reg("amethyst_cluster", new Block(P().shape(3, 0, 3, 13, 7, 13).m_60953_(s -> 5)));
    public static final Block f_152490_ = reg("amethyst_block", new Block(P()));
    public static final Block f_152499_ = reg("powder_snow", new Block(P().m_60910_()));
    public static final Block f_152519_ = reg("purple_candle", new CandleBlock(P().shape(6, 0, 6, 10, 6, 10)));
    public static final Block f_152523_ = reg("red_candle", new CandleBlock(P().shape(6, 0, 6, 10, 6, 10)));
    public static final Block f_152524_ = reg("black_candle", new CandleBlock(P().shape(6, 0, 6, 10, 6, 10)));
    public static final Block f_152555_ = reg("cobbled_deepslate", new Block(P()));
    public static final Block f_152559_ = reg("deepslate_tiles", new Block(P()));
    public static final Block f_152589_ = reg("deepslate_bricks", new Block(P()));
    public static final Block f_152592_ = reg("polished_deepslate", new Block(P()));
    public static final Block f_152593_ = reg("chiseled_deepslate", new Block(P()));
}
