// Stand-in for the Forge host: written from the mod's calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectEvent extends LivingEvent {
    private final MobEffectInstance effectInstance;

    public MobEffectEvent(LivingEntity entity, MobEffectInstance effectInstance) {
        super(entity); this.effectInstance = effectInstance;
    }

    public MobEffectInstance getEffectInstance() { return effectInstance; }

    /** Posted when an effect is added to (or combined into) an entity, with the added instance. */
    public static class Added extends MobEffectEvent {
        public Added(LivingEntity entity, MobEffectInstance added) { super(entity, added); }
    }

    /** Posted before an effect is removed (not when it runs out); cancelling keeps it. */
    public static class Remove extends MobEffectEvent {
        private final MobEffect effect;

        public Remove(LivingEntity entity, MobEffect effect, MobEffectInstance current) { super(entity, current); this.effect = effect; }

        public MobEffect getEffect() { return effect; }
    }
}
