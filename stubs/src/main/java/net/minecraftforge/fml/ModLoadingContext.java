// Stand-in for the Forge host: written from the mod's calls.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public final class ModLoadingContext {
    /**
     * One shared instance here; Forge keeps a context per thread.
     */
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    final List<ModConfig> configs = new ArrayList<>();
    String activeModId = "";

    public static ModLoadingContext get() { return INSTANCE; }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, activeModId));
    }
}
