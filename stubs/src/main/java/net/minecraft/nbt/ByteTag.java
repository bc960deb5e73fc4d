// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
    private final byte value;
    public ByteTag(byte value) { this.value = value; }
    @Override public Number number() { return value; }
    @Override public byte m_7060_() { return 1; }
    @Override public void write(DataOutput out) throws IOException { out.writeByte(value); }
}
