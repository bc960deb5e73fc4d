// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.item;

/** A creative inventory tab; only its key is used (CreativeModeTabs). */
public class CreativeModeTab {
}
