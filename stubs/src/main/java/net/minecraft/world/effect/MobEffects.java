// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;

import java.util.LinkedHashMap;
import java.util.Map;

/** The vanilla effects the mod names, plus a lookup by id for the host. */
public final class MobEffects {
    private MobEffects() {}
    private static final Map<ResourceLocation, MobEffect> BY_ID = new LinkedHashMap<>();
    private static MobEffect of(String id) { MobEffect e = new MobEffect(new ResourceLocation(id)); BY_ID.put(e.id(), e); return e; }

    public static final MobEffect f_19597_ = of("slowness");
    public static final MobEffect f_19600_ = of("strength");
    public static final MobEffect f_19606_ = of("resistance");
    public static final MobEffect f_19611_ = of("night_vision");
    public static final MobEffect f_216964_ = of("darkness");

    /** The effect with this id ("night_vision" or "minecraft:night_vision"), or null. */
    public static MobEffect byId(String id) {
        ResourceLocation key = ResourceLocation.m_135820_(id);
        return key == null ? null : BY_ID.get(key);
    }
}
