// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class DoubleTag extends NumericTag {
    private final double value;
    public DoubleTag(double value) { this.value = value; }
    @Override public Number number() { return value; }
    @Override public byte m_7060_() { return 6; }
    @Override public void write(DataOutput out) throws IOException { out.writeDouble(value); }
}
