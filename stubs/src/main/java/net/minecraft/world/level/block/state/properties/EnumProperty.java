// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

/** Enum-valued property (also used for facings and axes). */
public class EnumProperty<T extends Enum<T>> extends Property<T> {
    protected EnumProperty(String name, Class<T> type, List<T> values) { super(name, type, values); }
    public static <T extends Enum<T>> EnumProperty<T> m_61594_(String name, Class<T> type, List<T> values) {
        return new EnumProperty<>(name, type, values);
    }
}
