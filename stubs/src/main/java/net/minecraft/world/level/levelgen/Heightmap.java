// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    /** Which blocks count: both count every block with collision (the stand-in has no leaves). */
    public enum Types { MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES, WORLD_SURFACE }
}
