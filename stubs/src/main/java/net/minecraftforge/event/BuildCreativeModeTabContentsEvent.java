// Stand-in for the Forge host: written from the mod's calls.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.eventbus.api.Event;

/** Posted by the loader once per creative tab; what mods add is kept in CONTENTS by tab key. */
public class BuildCreativeModeTabContentsEvent extends Event {
    public static final Map<ResourceKey<CreativeModeTab>, List<ItemLike>> CONTENTS = new HashMap<>();
    private final ResourceKey<CreativeModeTab> tabKey;

    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey) { this.tabKey = tabKey; }

    public ResourceKey<CreativeModeTab> getTabKey() { return tabKey; }

    public void accept(Supplier<? extends ItemLike> item) {
        CONTENTS.computeIfAbsent(tabKey, k -> new ArrayList<>()).add(item.get());
    }
}
