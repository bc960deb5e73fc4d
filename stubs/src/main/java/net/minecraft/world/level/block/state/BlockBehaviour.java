// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

/** Base of Block: holds the properties a block was built with. */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public static class Properties {
        public ToIntFunction<BlockState> lightEmission = s -> 0;
        public boolean hasCollision = true, canOcclude = true, noLootTable, air;
        /** Shape in pixels (x1, y1, z1, x2, y2, z2); null is a full cube. */
        public double[] box;

        public static Properties of() { return new Properties(); }
        /** Copies every property of another block. */
        public static Properties m_60926_(BlockBehaviour other) {
            Properties from = other.properties, p = new Properties();
            p.lightEmission = from.lightEmission; p.hasCollision = from.hasCollision; p.canOcclude = from.canOcclude;
            p.noLootTable = from.noLootTable; p.air = from.air; p.box = from.box;
            return p;
        }
        /** Strength is not kept: the stand-in breaks blocks at once and explosions ignore resistance. */
        public Properties m_60913_(float destroyTime, float explosionResistance) { return this; }
        public Properties m_222994_() { noLootTable = true; return this; }
        public Properties m_60955_() { canOcclude = false; return this; }
        public Properties m_60910_() { hasCollision = false; canOcclude = false; return this; }
        public Properties m_60953_(ToIntFunction<BlockState> light) { lightEmission = light; return this; }
        /** Host: a smaller shape, in pixels. */
        public Properties shape(double x1, double y1, double z1, double x2, double y2, double z2) {
            box = new double[] { x1, y1, z1, x2, y2, z2 }; canOcclude = false; return this;
        }
        public Properties air() { air = true; hasCollision = false; canOcclude = false; noLootTable = true; return this; }
    }
}
