// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntTag extends NumericTag {
    private final int value;
    public IntTag(int value) { this.value = value; }
    public static IntTag m_128679_(int value) { return new IntTag(value); }
    @Override public Number number() { return value; }
    @Override public byte m_7060_() { return 3; }
    @Override public void write(DataOutput out) throws IOException { out.writeInt(value); }
}
