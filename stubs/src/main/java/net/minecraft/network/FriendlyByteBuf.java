// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.network;

import java.util.Arrays;

/** A growable byte buffer with a read position, used to encode packets. */
public class FriendlyByteBuf {
    private byte[] data = new byte[16];
    private int size, read;

    public FriendlyByteBuf writeByte(int b) {
        if (size == data.length) data = Arrays.copyOf(data, size * 2 + 1);
        data[size++] = (byte) b;
        return this;
    }
    public byte readByte() {
        if (read >= size) throw new IndexOutOfBoundsException("Read past end of buffer");
        return data[read++];
    }
    public FriendlyByteBuf writeInt(int v) { for (int s = 24; s >= 0; s -= 8) writeByte(v >> s); return this; }
    public int readInt() { int v = 0; for (int i = 0; i < 4; i++) v = v << 8 | readByte() & 0xFF; return v; }
}
