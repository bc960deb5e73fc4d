// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

/** The vanilla sounds the mod plays. */
public final class SoundEvents {
    private SoundEvents() {}
    /**
     * Each sound is only built here; the real class registers its sounds in the sound event
     * registry.
     */
    private static SoundEvent of(String id) { return SoundEvent.m_262824_(new ResourceLocation(id)); }
    /**
     * A direct holder, where the real field holds a registry reference.
     */
    public static final Holder<SoundEvent> f_11689_ = Holder.m_205709_(of("ambient.cave"));
    public static final SoundEvent f_11679_ = of("item.armor.equip_generic");
    public static final SoundEvent f_12626_ = of("entity.zombie.attack_wooden_door");
    public static final SoundEvent f_12404_ = of("entity.warden.nearby_closer");
    public static final SoundEvent f_12088_ = of("block.note_block.hat");
    public static final SoundEvent f_144243_ = of("block.amethyst_block.chime");
    public static final SoundEvent f_11735_ = of("entity.bat.takeoff");
    public static final SoundEvent f_11731_ = of("entity.bat.ambient");
    public static final SoundEvent f_11749_ = of("block.beacon.activate");
    public static final SoundEvent f_11739_ = of("block.beacon.power_select");
    public static final SoundEvent f_11736_ = of("block.beacon.deactivate");
    public static final SoundEvent f_12496_ = of("ui.toast.challenge_complete");
    public static final SoundEvent f_11784_ = of("block.campfire.crackle");
    public static final SoundEvent f_11852_ = of("entity.enderman.teleport");
    public static final SoundEvent f_11862_ = of("entity.evoker.cast_spell");
    public static final SoundEvent f_11867_ = of("entity.evoker.prepare_attack");
    public static final SoundEvent f_12057_ = of("entity.player.attack.strong");
    public static final SoundEvent f_11924_ = of("ambient.soul_sand_valley.mood");
    public static final SoundEvent f_12376_ = of("block.respawn_anchor.deplete");
    public static final SoundEvent f_215762_ = of("entity.warden.agitated");
    public static final SoundEvent f_215763_ = of("entity.warden.hurt");
    public static final SoundEvent f_215769_ = of("entity.warden.emerge");
    public static final SoundEvent f_215779_ = of("entity.warden.death");
}
