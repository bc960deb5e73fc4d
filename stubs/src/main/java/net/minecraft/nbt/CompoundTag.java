// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** Named tags. Missing keys read as 0, "", false or a new empty compound/list. */
public class CompoundTag implements Tag {
    /**
     * Keeps insertion order, so keys are written and printed in the order they were put;
     * Minecraft's compound uses a plain hash map with no fixed order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override public byte m_7060_() { return 10; }
    @Override public CompoundTag m_6426_() { CompoundTag c = new CompoundTag(); tags.forEach((k, v) -> c.tags.put(k, v.m_6426_())); return c; }
    @Override public String m_7916_() { return toString(); }

    public Tag m_128365_(String key, Tag tag) { return tags.put(key, tag); }
    public void m_128344_(String key, byte v) { tags.put(key, new ByteTag(v)); }
    public void m_128405_(String key, int v) { tags.put(key, IntTag.m_128679_(v)); }
    public void m_128356_(String key, long v) { tags.put(key, new LongTag(v)); }
    public void m_128350_(String key, float v) { tags.put(key, new FloatTag(v)); }
    public void m_128347_(String key, double v) { tags.put(key, new DoubleTag(v)); }
    public void m_128359_(String key, String v) { tags.put(key, StringTag.m_129297_(v)); }
    public void m_128379_(String key, boolean v) { m_128344_(key, (byte) (v ? 1 : 0)); }
    public void m_128385_(String key, int[] v) { tags.put(key, new IntArrayTag(v)); }
    public void m_128362_(String key, UUID id) {
        long hi = id.getMostSignificantBits(), lo = id.getLeastSignificantBits();
        m_128385_(key, new int[]{(int) (hi >> 32), (int) hi, (int) (lo >> 32), (int) lo});
    }

    public boolean m_128441_(String key) { return tags.containsKey(key); }
    public boolean m_128403_(String key) { return tags.get(key) instanceof IntArrayTag a && a.m_128648_().length == 4; }
    public UUID m_128342_(String key) {
        if (!(tags.get(key) instanceof IntArrayTag a) || a.m_128648_().length != 4) throw new IllegalArgumentException("No UUID at " + key);
        int[] v = a.m_128648_();
        return new UUID((long) v[0] << 32 | v[1] & 0xFFFFFFFFL, (long) v[2] << 32 | v[3] & 0xFFFFFFFFL);
    }
    private NumericTag num(String key) { return tags.get(key) instanceof NumericTag n ? n : null; }
    public byte m_128445_(String key) { NumericTag n = num(key); return n == null ? 0 : n.m_7063_(); }
    public int m_128451_(String key) { NumericTag n = num(key); return n == null ? 0 : n.m_7047_(); }
    public long m_128454_(String key) { NumericTag n = num(key); return n == null ? 0 : n.m_7046_(); }
    public float m_128457_(String key) { NumericTag n = num(key); return n == null ? 0 : n.m_7057_(); }
    public double m_128459_(String key) { NumericTag n = num(key); return n == null ? 0 : n.m_7061_(); }
    public boolean m_128471_(String key) { return m_128445_(key) != 0; }
    public String m_128461_(String key) { return tags.get(key) instanceof StringTag s ? s.m_7916_() : ""; }
    public int[] m_128465_(String key) { return tags.get(key) instanceof IntArrayTag a ? a.m_128648_() : new int[0]; }
    /** The stored compound itself (so changes stick), or a new detached one when absent. */
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    /** The stored list when its elements have the given type (or it is empty), else a new detached list. */
    public ListTag m_128437_(String key, int type) {
        return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.m_7264_() == type) ? l : new ListTag();
    }
    public void m_128473_(String key) { tags.remove(key); }
    public Set<String> m_128431_() { return tags.keySet(); }
    public boolean m_128456_() { return tags.isEmpty(); }
    /** Copies the other compound's entries in, merging nested compounds. */
    public CompoundTag m_128391_(CompoundTag other) {
        other.tags.forEach((k, v) -> {
            if (v instanceof CompoundTag c && tags.get(k) instanceof CompoundTag mine) mine.m_128391_(c);
            else tags.put(k, v.m_6426_());
        });
        return this;
    }

    @Override public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().m_7060_());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(0);
    }
    /**
     * This method itself checks no depth limit or byte quota; Minecraft's reader refuses nesting
     * deeper than 512 and counts the bytes read.
     */
    static CompoundTag read(DataInput in, int depth) throws IOException {
        CompoundTag c = new CompoundTag();
        for (byte type; (type = in.readByte()) != 0; ) {
            String key = in.readUTF();
            c.tags.put(key, Tag.read(type, in, depth + 1));
        }
        return c;
    }

    @Override public String toString() {
        // Keys come out in insertion order and unquoted here; Minecraft's text form sorts the keys
        // and quotes those with special characters.
        StringBuilder b = new StringBuilder("{");
        tags.forEach((k, v) -> b.append(b.length() > 1 ? "," : "").append(k).append(':').append(v));
        return b.append('}').toString();
    }
    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
}
