// Stand-in for the Forge host: written from the mod's calls.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

/** A registered config; its file is <modId>-<type>.toml. */
public record ModConfig(ModConfig.Type type, ForgeConfigSpec spec, String modId) {
    public enum Type { COMMON, CLIENT, SERVER }

    public String fileName() { return modId + "-" + type.name().toLowerCase() + ".toml"; }
}
