// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

/** An entity's tracked values: defined once, then read and set. */
public class SynchedEntityData {
    private static final Map<Class<?>, Integer> NEXT_ID = new HashMap<>();
    private final Object entity;
    private final Map<Integer, Object> values = new HashMap<>();

    public SynchedEntityData(Object entity) { this.entity = entity; }

    /** A new slot for the class, numbered after those of its super classes. */
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<?> owner, EntityDataSerializer<T> serializer) {
        int id = 0;
        for (Class<?> c = owner; c != null; c = c.getSuperclass())
            if (NEXT_ID.containsKey(c)) { id = NEXT_ID.get(c); break; }
        NEXT_ID.put(owner, id + 1);
        return new EntityDataAccessor<>(id, serializer);
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (values.containsKey(key.id())) throw new IllegalArgumentException("Duplicate id " + key.id() + " for " + entity.getClass().getName());
        values.put(key.id(), value);
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.id())) throw new IllegalArgumentException("Unknown data id " + key.id() + " for " + entity.getClass().getName());
        return (T) values.get(key.id());
    }

    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        if (!java.util.Objects.equals(m_135370_(key), value)) { values.put(key.id(), key.serializer().copy(value)); }
    }
}
