/*
 * Builds the Forge config spec with one boolean, adventure.autoStartEnabled, which defaults to
 * true. AdventureStart reads it at login and on every retry tick to decide whether automatic Hall
 * entry goes ahead.
 */
package com.aldazo.threecurses;

import net.minecraftforge.common.ForgeConfigSpec;

public final class AdventureStartConfig {
  public static final ForgeConfigSpec SPEC;
  public static final ForgeConfigSpec.BooleanValue AUTO_START_ENABLED;

  static {
    ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
    builder.push("adventure");
    AUTO_START_ENABLED = builder.comment(
        "Automatically introduce new players to the Hall of Curses once per world.",
        "Existing player saves and previous adventure progress are never forced into the Hall.",
        "Disabling this does not disable the Cursed Invitation or existing respawn rules.")
        .define("autoStartEnabled", true);
    builder.pop();
    SPEC = builder.build();
  }

  private AdventureStartConfig() {
  }
}
