// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class IntArrayTag implements Tag {
    private final int[] values;
    public IntArrayTag(int[] values) { this.values = values; }
    public int[] m_128648_() { return values; }
    @Override public byte m_7060_() { return 11; }
    @Override public Tag m_6426_() { return new IntArrayTag(values.clone()); }
    /**
     * Text is Arrays.toString output, not Minecraft's SNBT form [I;1,2,3].
     */
    @Override public String m_7916_() { return Arrays.toString(values); }
    @Override public void write(DataOutput out) throws IOException { out.writeInt(values.length); for (int v : values) out.writeInt(v); }
    @Override public String toString() { return m_7916_(); }
    @Override public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(t.values, values); }
    @Override public int hashCode() { return Arrays.hashCode(values); }
}
