// Stand-in for the Forge host: written from the mod's calls.
package net.minecraftforge.event.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.eventbus.api.Event;

/** Posted once by the loader; the attribute sets mods put are kept for the entity code to look up. */
public class EntityAttributeCreationEvent extends Event {
    private static final Map<EntityType<?>, AttributeSupplier> ATTRIBUTES = new HashMap<>();

    public void put(EntityType<? extends LivingEntity> type, AttributeSupplier attributes) {
        ATTRIBUTES.put(type, attributes);
    }

    /** The attributes put for this entity type, or null. */
    public static AttributeSupplier attributes(EntityType<?> type) { return ATTRIBUTES.get(type); }
}
