// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** A value in a tag tree. Type ids: 1 byte, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound, 11 int array. */
public interface Tag {
    byte m_7060_();
    Tag m_6426_();
    String m_7916_();
    void write(DataOutput out) throws IOException;

    static Tag read(byte type, DataInput in, int depth) throws IOException {
        if (depth > 512) throw new IOException("Tag tree too deep");
        return switch (type) {
            case 1 -> new ByteTag(in.readByte());
            case 3 -> IntTag.m_128679_(in.readInt());
            case 4 -> new LongTag(in.readLong());
            case 5 -> new FloatTag(in.readFloat());
            case 6 -> new DoubleTag(in.readDouble());
            case 8 -> StringTag.m_129297_(in.readUTF());
            case 9 -> ListTag.read(in, depth);
            case 10 -> CompoundTag.read(in, depth);
            case 11 -> { int[] a = new int[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); yield new IntArrayTag(a); }
            default -> throw new IOException("Unknown tag type " + type);
        };
    }
}
