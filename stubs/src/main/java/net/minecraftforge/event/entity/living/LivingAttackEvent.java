// Stand-in for the Forge host: written from the mod's calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/** Posted when a living entity is about to be hurt; cancelling prevents the damage. */
public class LivingAttackEvent extends LivingEvent {
    private final DamageSource source;

    public LivingAttackEvent(LivingEntity entity, DamageSource source) { super(entity); this.source = source; }

    public DamageSource getSource() { return source; }

}
