// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

/** A named block state property with a fixed list of values (the first is the default of any()). */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> type;
    private final List<T> values;

    protected Property(String name, Class<T> type, List<T> values) {
        this.name = name; this.type = type; this.values = List.copyOf(values);
    }
    public String m_61708_() { return name; }
    public Class<T> m_61709_() { return type; }
    public List<T> m_6908_() { return values; }
    @Override public String toString() { return name; }
}
