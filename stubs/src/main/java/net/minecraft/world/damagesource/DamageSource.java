// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

/** What hurt an entity: a type name and the entity responsible, if any. */
public class DamageSource {
    private final String type;
    private final Entity direct, causing;

    public DamageSource(String type, Entity direct, Entity causing) { this.type = type; this.direct = direct; this.causing = causing; }
    public DamageSource(String type) { this(type, null, null); }

    public Entity m_7639_() { return causing; }
    @Override public String toString() { return "DamageSource(" + type + ")"; }
}
