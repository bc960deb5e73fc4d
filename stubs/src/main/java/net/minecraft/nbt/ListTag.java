// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** A list of tags that all have the same type. */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    @Override public byte m_7060_() { return 9; }
    public int m_7264_() { return type; }
    @Override public ListTag m_6426_() { ListTag l = new ListTag(); l.type = type; for (Tag t : list) l.list.add(t.m_6426_()); return l; }
    /**
     * Text is List.toString output, not Minecraft's SNBT list form.
     */
    @Override public String m_7916_() { return toString(); }

    private void check(Tag t) {
        if (t.m_7060_() == 0) throw new UnsupportedOperationException("End tag in list");
        if (!list.isEmpty() && type != t.m_7060_()) throw new UnsupportedOperationException("Tag type " + t.m_7060_() + " in list of " + type);
        type = t.m_7060_();
    }
    @Override public Tag get(int i) { return list.get(i); }
    @Override public int size() { return list.size(); }
    @Override public Tag set(int i, Tag t) { if (list.size() > 1) check(t); else type = t.m_7060_(); return list.set(i, t); }
    @Override public void add(int i, Tag t) { check(t); list.add(i, t); }
    @Override public Tag remove(int i) { return list.remove(i); }
    @Override public void clear() { list.clear(); }

    /**
     * A negative index throws here, while Minecraft's ListTag returns an empty string for it.
     */
    public String m_128778_(int i) { return i < size() && get(i) instanceof StringTag s ? s.m_7916_() : ""; }

    @Override public void write(DataOutput out) throws IOException {
        out.writeByte(list.isEmpty() ? 0 : type);
        out.writeInt(list.size());
        for (Tag t : list) t.write(out);
    }
    static ListTag read(DataInput in, int depth) throws IOException {
        byte type = in.readByte();
        int n = in.readInt();
        ListTag l = new ListTag();
        for (int i = 0; i < n; i++) l.add(Tag.read(type, in, depth + 1));
        return l;
    }
    @Override public String toString() { return list.toString(); }
}
