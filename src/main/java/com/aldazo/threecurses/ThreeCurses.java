/*
 * Mod entry point that declares every item, block, entity type and block entity through deferred
 * registers, and attaches them to the mod event bus in the constructor. It also defines the
 * invitation item and HallBlock. Using the invitation either abandons the active challenge or
 * enters the Hall. HallBlock routes a click inside the Hall to leave, offer, the menu or a
 * challenge start, depending on its action number. RegistryObject values can only be resolved
 * after the constructor has bound their registers.
 */
package com.aldazo.threecurses;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod("threecurses")
public class ThreeCurses {
    public static final String ID = "threecurses";
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, ID);
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, ID);
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, ID);
    /**
     * Keeper uses the MISC category with a 0.6 by 1.95 box.
     */
    public static final RegistryObject<EntityType<Keeper>> KEEPER = ENTITIES.register("keeper", () ->
        EntityType.Builder.m_20704_(Keeper::new, MobCategory.MISC).m_20699_(0.6F, 1.95F).m_20712_(ThreeCurses.ID + ":keeper"));
    /**
     * Guardian is the only MONSTER type registered here.
     */
    public static final RegistryObject<EntityType<Guardian>> GUARDIAN = ENTITIES.register("curse_guardian", () ->
        EntityType.Builder.m_20704_(Guardian::new, MobCategory.MONSTER).m_20699_(0.65F, 1.95F)
        .m_20719_().m_20702_(10).m_20712_(ThreeCurses.ID + ":curse_guardian"));
    /**
     * Ghost type used by PassingGhost, with a 0.6 by 1.8 box.
     */
    public static final RegistryObject<EntityType<PassingGhost>> GHOST = ENTITIES.register("passing_ghost", () ->
        EntityType.Builder.m_20704_(PassingGhost::new, MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20716_()
        .m_20698_().m_20702_(8).m_20717_(1).m_20712_(ThreeCurses.ID + ":passing_ghost"));
    public static final RegistryObject<Item> BLOOD = gem("blood_gem");
    public static final RegistryObject<Item> SOUL = gem("soul_gem");
    public static final RegistryObject<Item> SHADOW = gem("shadow_gem");
    /**
     * The three ingredients share one item class and differ only by registry name.
     */
    public static final RegistryObject<Item> BLOOD_VIAL = ITEMS.register("blood_vial", WitchIngredientItem::new);
    public static final RegistryObject<Item> CURSED_EYE = ITEMS.register("cursed_eye", WitchIngredientItem::new);
    public static final RegistryObject<Item> DEATHCAP = ITEMS.register("deathcap_mushroom", WitchIngredientItem::new);
    /**
     * All seven ritual blocks share WitchRitualBlock, so any difference between them has to come
     * from which registry object they are.
     */
    public static final RegistryObject<Block> VIAL_RELIQUARY = BLOCKS.register("vial_reliquary", WitchRitualBlock::new);
    public static final RegistryObject<Block> EYE_RELIQUARY = BLOCKS.register("eye_reliquary", WitchRitualBlock::new);
    public static final RegistryObject<Block> DEATHCAP_RELIQUARY = BLOCKS.register("deathcap_reliquary", WitchRitualBlock::new);
    public static final RegistryObject<Block> VIAL_PEDESTAL = BLOCKS.register("vial_pedestal", WitchRitualBlock::new);
    public static final RegistryObject<Block> EYE_PEDESTAL = BLOCKS.register("eye_pedestal", WitchRitualBlock::new);
    public static final RegistryObject<Block> DEATHCAP_PEDESTAL = BLOCKS.register("deathcap_pedestal", WitchRitualBlock::new);
    public static final RegistryObject<Block> RITUAL_ALTAR = BLOCKS.register("witch_ritual_altar", WitchRitualBlock::new);

    public static final RegistryObject<Block> RITUAL_RUNE = BLOCKS.register("ritual_rune", WitchRitualBlock::new);
    /**
     * Copies a vanilla block's properties, takes the same -1 and 3600000 pair as the portal
     * blocks, and gives every state the value 8 through the lambda.
     */
    public static final RegistryObject<Block> SHADOW_BARRIER = BLOCKS.register("shadow_barrier", () ->
            new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50210_).m_60913_(-1, 3600000)
                    .m_60953_(s -> 8).m_222994_()));
    public static final RegistryObject<Block> WITCH_PORTRAIT = BLOCKS.register("witch_portrait", () ->
            new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50745_).m_60913_(-1, 3600000).m_222994_()));
    public static final RegistryObject<Item> CROWN = ITEMS.register("crown_of_the_cursed", CrownItem::new);
    /**
     * Staff, crown and gems sit in stacks of one, and the staff and gems are RARE.
     */
    public static final RegistryObject<Item> KEEPER_STAFF = ITEMS.register("keeper_staff", () ->
        new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));
    public static final RegistryObject<Item> PARCHMENT = ITEMS.register("bloodstained_parchment", ParchmentItem::new);
    /**
     * Cache and exit are the same ChallengeBlock class, told apart only by the boolean.
     */
    public static final RegistryObject<Block> CACHE = BLOCKS.register("cursed_cache", () -> new ChallengeBlock(false));
    public static final RegistryObject<Block> EXIT = BLOCKS.register("sealed_exit", () -> new ChallengeBlock(true));
    /**
     * Altar numbers follow the brazier order below (0 blood, 1 soul, 2 shadow), so altar_of_curses
     * takes the soul slot.
     */
    public static final RegistryObject<Block> ALTAR = BLOCKS.register("altar_of_curses", () -> new GemAltarBlock(1));
    public static final RegistryObject<Block> BLOOD_ALTAR = BLOCKS.register("blood_altar", () -> new GemAltarBlock(0));
    public static final RegistryObject<Block> SHADOW_ALTAR = BLOCKS.register("shadow_altar", () -> new GemAltarBlock(2));
    public static final RegistryObject<Block> BLOOD_BRAZIER = BLOCKS.register("blood_brazier", () -> new CurseBrazierBlock(0));
    public static final RegistryObject<Block> SOUL_BRAZIER = BLOCKS.register("soul_brazier", () -> new CurseBrazierBlock(1));
    public static final RegistryObject<Block> SHADOW_BRAZIER = BLOCKS.register("shadow_brazier", () -> new CurseBrazierBlock(2));
    public static final RegistryObject<Block> VOID_MIRROR = BLOCKS.register("void_mirror", VoidMirrorBlock::new);
    /**
     * The three seals take numbers 0 to 2, and the oracle takes -1.
     */
    public static final RegistryObject<Block> SUN_SEAL = BLOCKS.register("sun_seal", () -> new AsylumPuzzleBlock(0));
    public static final RegistryObject<Block> MOON_SEAL = BLOCKS.register("moon_seal", () -> new AsylumPuzzleBlock(1));
    public static final RegistryObject<Block> STAR_SEAL = BLOCKS.register("star_seal", () -> new AsylumPuzzleBlock(2));
    public static final RegistryObject<Block> ASYLUM_MACHINE = BLOCKS.register("morgue_oracle", () -> new AsylumPuzzleBlock(-1));
    public static final RegistryObject<Block> HOSPITAL_REMAINS = BLOCKS.register("hospital_remains", HospitalRemainsBlock::new);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
        DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, ID);
    /**
     * One brazier entity type serves all three brazier blocks, which the supplier resolves with
     * get().
     */
    public static final RegistryObject<BlockEntityType<CurseBrazierEntity>> BRAZIER_ENTITY =
        BLOCK_ENTITIES.register("curse_brazier", () -> BlockEntityType.Builder.m_155273_(CurseBrazierEntity::new,
            BLOOD_BRAZIER.get(), SOUL_BRAZIER.get(), SHADOW_BRAZIER.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<VoidMirrorEntity>> MIRROR_ENTITY =
        BLOCK_ENTITIES.register("void_mirror", () -> BlockEntityType.Builder.m_155273_(VoidMirrorEntity::new, VOID_MIRROR.get()).m_58966_(null));
    /**
     * Actions 0 to 2 start the three challenges, and action 3 is the return gateway.
     */
    public static final RegistryObject<Block> BUTCHER = BLOCKS.register("butcher_portal", () -> new HallBlock(0));
    public static final RegistryObject<Block> ASYLUM = BLOCKS.register("asylum_portal", () -> new HallBlock(1));
    public static final RegistryObject<Block> MANOR = BLOCKS.register("manor_portal", () -> new HallBlock(2));
    public static final RegistryObject<Block> RETURN = BLOCKS.register("return_gateway", () -> new HallBlock(3));
    public static final RegistryObject<Item> INVITATION = ITEMS.register("cursed_invitation", () -> new Item(
        new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)) {
        // Only server players act: one in an active challenge abandons it, and anyone else enters
        // the Hall.
        @Override public InteractionResultHolder<ItemStack> m_7203_(Level l, Player p, InteractionHand hand) {
            if (p instanceof ServerPlayer sp) {
                if (Challenges.active(sp)) Challenges.abandon(sp);
                else Hall.enter(sp);
            }
            // Hands the held stack back unchanged with the client flag of the level.
            return InteractionResultHolder.m_19092_(p.m_21120_(hand), l.f_46443_);
        }
    });

    /**
     * Config, music and every register are bound during construction, before registry events fire.
     */
    public ThreeCurses() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, AdventureStartConfig.SPEC);
        InstanceMusic.register();
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ITEMS.register(bus); BLOCKS.register(bus); ENTITIES.register(bus); BLOCK_ENTITIES.register(bus);
        CustomVoices.SOUNDS.register(bus);
        bus.addListener((EntityAttributeCreationEvent e) -> {
            // Keeper reuses the villager attribute set, while Guardian builds its own.
            e.put(KEEPER.get(), Villager.m_35503_().m_22265_());
            e.put(GUARDIAN.get(), Guardian.attributes().m_22265_());
        });
        bus.addListener((BuildCreativeModeTabContentsEvent e) -> {
            // Only the invitation is added to a creative tab, and only to this one tab.
            if (e.getTabKey() == CreativeModeTabs.f_256869_) e.accept(INVITATION);
        });
    }

    /**
     * Every gem is an unstackable RARE item with no behaviour of its own.
     */
    private static RegistryObject<Item> gem(String name) {
        return ITEMS.register(name, () -> new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));
    }

    public static class HallBlock extends Block {
        /**
         * Chooses the click behaviour: 3 leaves, -1 offers, and other values start a challenge.
         */
        final int action;
        HallBlock(int actionId) {
            // Each portal block uses the same -1 and 3600000 pair, and the value 7 for every
            // state.
            super(BlockBehaviour.Properties.m_60926_(Blocks.f_50080_).m_60913_(-1, 3600000)
                    .m_60953_(s -> 7).m_222994_());
            action = actionId;
        }
        @Override public InteractionResult m_6227_(BlockState s, Level l, BlockPos pos, Player p, InteractionHand hand, BlockHitResult hit) {
            // Clicks do nothing outside the Hall or for client players.
            if (p instanceof ServerPlayer sp && l.m_46472_().equals(Hall.DIMENSION)) {
                if (action == 3) Hall.leave(sp);
                else if (action == -1) { if (!Challenges.offer(sp)) HallMenu.open(sp); }
                else if (pos.equals(new BlockPos((action - 1) * 7, 65, -11))) Challenges.start(sp, action);
            }
            // Every click returns the same result built from the client flag, whatever branch ran.
            return InteractionResult.m_19078_(l.f_46443_);
        }
    }
}
