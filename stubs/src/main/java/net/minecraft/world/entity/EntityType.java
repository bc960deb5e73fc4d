// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Bat> f_20549_ = Builder.m_20704_(Bat::new, MobCategory.AMBIENT).m_20699_(0.5F, 0.9F).m_20712_("minecraft:bat");
    public static final EntityType<net.minecraft.world.entity.item.ItemEntity> f_20461_ = Builder.<net.minecraft.world.entity.item.ItemEntity>m_20704_(net.minecraft.world.entity.item.ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20712_("minecraft:item");
    private final EntityFactory<T> factory;
    public final float width, height;
    public final String id;
    public final boolean canSerialize;

    EntityType(EntityFactory<T> factory, float width, float height, String id, boolean canSerialize) {
        this.factory = factory; this.width = width; this.height = height; this.id = id; this.canSerialize = canSerialize;
    }
    public T m_20615_(Level level) { return factory.create(this, level); }
    /** Host: the type saved under this id (registered ones, then the vanilla ones above), or null. */
    public static EntityType<?> byId(String id) {
        EntityType<?> t = net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getValue(new net.minecraft.resources.ResourceLocation(id));
        return t != null ? t : id.equals(f_20549_.id) ? f_20549_ : id.equals(f_20461_.id) ? f_20461_ : null;
    }
    @Override public String toString() { return id; }

    @FunctionalInterface public interface EntityFactory<T extends Entity> { T create(EntityType<T> type, Level level); }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6F, height = 1.8F; private boolean canSerialize = true;
        private Builder(EntityFactory<T> factory) { this.factory = factory; }
        /** The category is not kept: the stand-in spawns nothing by category. */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory); }
        public Builder<T> m_20699_(float w, float h) { width = w; height = h; return this; }
        /** Fire immunity and summoning are not kept: the stand-in has neither fire nor /summon. */
        public Builder<T> m_20719_() { return this; }
        public Builder<T> m_20698_() { return this; }
        public Builder<T> m_20716_() { canSerialize = false; return this; }
        public Builder<T> m_20702_(int range) { return this; }
        public Builder<T> m_20717_(int interval) { return this; }
        public EntityType<T> m_20712_(String id) { return new EntityType<>(factory, width, height, id, canSerialize); }
    }
}
