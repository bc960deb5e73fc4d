// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public class BooleanProperty extends Property<Boolean> {
    protected BooleanProperty(String name) { super(name, Boolean.class, List.of(false, true)); }
    public static BooleanProperty m_61465_(String name) { return new BooleanProperty(name); }
}
