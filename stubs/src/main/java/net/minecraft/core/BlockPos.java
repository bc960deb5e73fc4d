// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;

/** An immutable block position. */
public class BlockPos {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);
    private final int x, y, z;

    public BlockPos(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    public static BlockPos m_274561_(double x, double y, double z) { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

    public int m_123341_() { return x; }
    public int m_123342_() { return y; }
    public int m_123343_() { return z; }

    public BlockPos m_7918_(int dx, int dy, int dz) { return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(x + dx, y + dy, z + dz); }
    public BlockPos m_5484_(Direction d, int n) { return m_7918_(d.m_122429_() * n, d.m_122430_() * n, d.m_122431_() * n); }
    public BlockPos m_121945_(Direction d) { return m_5484_(d, 1); }
    public BlockPos m_7494_() { return m_6630_(1); }
    public BlockPos m_6630_(int n) { return m_5484_(Direction.UP, n); }
    public BlockPos m_7495_() { return m_5484_(Direction.DOWN, 1); }
    public BlockPos m_122019_() { return m_5484_(Direction.SOUTH, 1); }
    public BlockPos m_122024_() { return m_5484_(Direction.WEST, 1); }
    public BlockPos m_122030_(int n) { return m_5484_(Direction.EAST, n); }
    public BlockPos m_7949_() { return this; }

    public int m_123333_(BlockPos o) { return Math.abs(x - o.x) + Math.abs(y - o.y) + Math.abs(z - o.z); }

    /** Packs x and z in 26 bits each and y in 12 bits. */
    public long m_121878_() { return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | (long) y & 0xFFF; }
    public static BlockPos m_122022_(long packed) { return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38)); }

    /** Every position in the box spanned by the two corners, both included. */
    public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) {
        List<BlockPos> out = new ArrayList<>();
        // This stub steps x, then z, then y and makes a new position for each; Minecraft steps x,
        // then y, then z and hands out one reused mutable position.
        for (int j = Math.min(a.y, b.y); j <= Math.max(a.y, b.y); j++)
            for (int k = Math.min(a.z, b.z); k <= Math.max(a.z, b.z); k++)
                for (int i = Math.min(a.x, b.x); i <= Math.max(a.x, b.x); i++) out.add(new BlockPos(i, j, k));
        return out;
    }

    @Override public boolean equals(Object o) { return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z; }
    @Override public int hashCode() { return (y + z * 31) * 31 + x; }
    /**
     * Prints bare "x y z", unlike Minecraft's BlockPos{x=…, y=…, z=…}.
     */
    @Override public String toString() { return x + " " + y + " " + z; }
}
