// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Keys of the creative tabs the loader fires BuildCreativeModeTabContentsEvent for. */
public final class CreativeModeTabs {
    private static final ResourceKey<net.minecraft.core.Registry<CreativeModeTab>> REGISTRY =
            ResourceKey.m_135788_(new ResourceLocation("creative_mode_tab"));
    public static final ResourceKey<CreativeModeTab> f_256788_ = key("building_blocks");
    public static final ResourceKey<CreativeModeTab> f_256869_ = key("tools_and_utilities");
    public static final ResourceKey<CreativeModeTab> f_256797_ = key("combat");
    public static final ResourceKey<CreativeModeTab> f_256968_ = key("ingredients");
    /**
     * ALL is not a field of Minecraft's CreativeModeTabs, and only four of its tabs are keyed
     * here.
     */
    public static final List<ResourceKey<CreativeModeTab>> ALL = List.of(f_256788_, f_256869_, f_256797_, f_256968_);

    private CreativeModeTabs() {}

    private static ResourceKey<CreativeModeTab> key(String name) {
        return ResourceKey.m_135785_(REGISTRY, new ResourceLocation("minecraft", name));
    }
}
