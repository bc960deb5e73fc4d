// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;
import net.minecraft.world.level.block.state.properties.Property;

/** The properties a block declared in m_7926_; states are built on demand from value maps. */
public class StateDefinition<O, S> {
    private final O owner;
    private final Map<String, Property<?>> properties;
    private final BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory;

    private StateDefinition(O owner, Map<String, Property<?>> properties, BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
        this.owner = owner; this.properties = properties; this.factory = factory;
    }
    public Property<?> m_61081_(String name) { return properties.get(name); }

    /** Any state: every property at its first value. */
    public S m_61090_() {
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> p : properties.values()) values.put(p, p.m_6908_().get(0));
        // Builds a new state on each call, while Minecraft builds all states once and always
        // returns the same one.
        return factory.apply(owner, values);
    }

    public static class Builder<O, S> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();
        public Builder(O owner) { this.owner = owner; }
        public Builder<O, S> m_61104_(Property<?>... add) {
            for (Property<?> p : add) {
                // Minecraft also rejects bad names and single-valued properties here.
                if (properties.containsKey(p.m_61708_())) throw new IllegalArgumentException("Duplicate property " + p + " on " + owner);
                properties.put(p.m_61708_(), p);
            }
            return this;
        }
        public StateDefinition<O, S> create(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
            return new StateDefinition<>(owner, properties, factory);
        }
    }
}
