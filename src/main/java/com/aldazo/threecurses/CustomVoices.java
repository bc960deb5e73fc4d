/*
 * Registers the mod's voice sounds and decides when a guardian's taunt reaches its owning player.
 * guardian() and laugh() each find a player and guardian and pass them to attempt(). attempt()
 * checks that both are alive, in the hall dimension and in the same run, that the player is inside
 * the room, and that the cooldown has passed. It then sends one of two clips to that player alone.
 * Per-player state lives in the AdventureData tag: VoiceRun ties the cooldown and last clip to the
 * current RunId, LastVoice stops a clip repeating, and NextVoice holds the cooldown tick. menu()
 * plays a separate prompt with its own 100-tick throttle.
 */
package com.aldazo.threecurses;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class CustomVoices {
    /**
     * The RegistryObject fields below resolve only once this register has run, so calling get() on
     * them earlier throws.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "threecurses");
    /**
     * Each name is both the registry key and the sound location under "threecurses", so it has to
     * match the mod's sound definitions.
     */
    private static RegistryObject<SoundEvent> sound(String name) { return SOUNDS.register(
            name, () -> SoundEvent.m_262824_(new ResourceLocation("threecurses", name))); }
    public static final RegistryObject<SoundEvent> ARE_YOU_SURE = sound("are_you_sure");
    public static final RegistryObject<SoundEvent> BUTCHER_SCENT = sound("butcher_scent");
    public static final RegistryObject<SoundEvent> BUTCHER_LAUGH = sound("butcher_laugh");
    public static final RegistryObject<SoundEvent> NURSE_HUM = sound("nurse_hum");
    public static final RegistryObject<SoundEvent> NURSE_HIDING = sound("nurse_hiding");
    public static final RegistryObject<SoundEvent> WITCH_BELONG = sound("witch_belong");
    public static final RegistryObject<SoundEvent> WITCH_LAUGH = sound("witch_laugh");
    public static final RegistryObject<SoundEvent> WHERE_ARE_YOU = sound("where_are_you");
    public static final RegistryObject<SoundEvent> KEEPER_LEAVE = sound("keeper_leave");
    public static final RegistryObject<SoundEvent> NEAR_SILENCE = sound("near_silence");
    public static final RegistryObject<SoundEvent> RESONANT_IMPACTS = sound("resonant_impacts");
    /**
     * kind picks a guardian type: 0, 1, or any other value for the third pair. index 0 picks the
     * first clip and any other index picks the second, so clip(1, 1) gives NURSE_HIDING and
     * clip(5, 0) gives WITCH_BELONG.
     */
    static SoundEvent clip(int kind, int index) { return switch (kind) {
        case 0 -> index == 0 ? BUTCHER_SCENT.get() : BUTCHER_LAUGH.get();
        case 1 -> index == 0 ? NURSE_HUM.get() : NURSE_HIDING.get();
        default -> index == 0 ? WITCH_BELONG.get() : WITCH_LAUGH.get(); }; }
    /**
     * Runs only server-side for an owned guardian and looks the owner up among online players by
     * UUID. Passing -1 lets attempt() choose the clip at random.
     */
    public static void guardian(Guardian guardian) {
        if (!(guardian.m_9236_() instanceof ServerLevel level) || guardian.owner() == null) return;
        ServerPlayer player = level.m_7654_().m_6846_().m_11259_(guardian.owner());
        if (player != null) attempt(player, guardian, -1); }
    /**
     * Returns true only when a sound was actually sent. A forced index of 0 or more asks for that
     * clip; if it would repeat the last clip it is dropped rather than swapped.
     */
    static boolean attempt(ServerPlayer player, Guardian guardian, int forced) {
        // The distance check compares a squared distance against 32 squared, which gives a
        // 32-block radius without a square root.
        if (!player.m_6084_() || player.m_5833_() || !player.m_9236_().m_46472_().equals(Hall.DIMENSION)
                || player.m_9236_() != guardian.m_9236_() || !guardian.m_6084_()
                || !player.m_20148_().equals(guardian.owner())
                || player.m_20280_(guardian) > 32.0D * 32.0D) return false;
        AdventureData data = AdventureData.get(player.m_284548_());
        CompoundTag tag = data.player(player.m_20148_());
        int active = tag.m_128451_("Active");
        // The guardian's kind must equal the Active challenge and its run must match RunId, so
        // guardians left over from an earlier run stay silent.
        if (active != guardian.kind() || !tag.m_128403_("RunId") || !guardian.matchesRun(tag.m_128342_("RunId"))) return false;
        BlockPos origin = Challenges.origin(data, player.m_20148_(), active);
        // More than 16 blocks past the origin on +Z counts as outside the room, unless
        // WitchRitual.hunting holds for the player.
        if (player.m_20189_() > origin.m_123343_() + 16 && !WitchRitual.hunting(player)) return false;
        // The cooldown and last clip only count when they were recorded under the current RunId. A
        // new run therefore starts with no cooldown and last = -1.
        boolean sameRun = tag.m_128403_("VoiceRun") && tag.m_128342_("VoiceRun").equals(tag.m_128342_("RunId"));
        long now = player.m_284548_().m_46467_();
        if (sameRun && now < tag.m_128454_("NextVoice")) return false;
        int last = sameRun ? tag.m_128451_("LastVoice") : -1, index = forced >= 0 ? forced : player.m_217043_().m_188503_(2);
        // For example, if last is 1 and the random roll is also 1, index flips to 0. A forced
        // repeat returns false and leaves the cooldown untouched.
        if (last == index) { if (forced >= 0) return false; index = 1 - index; }
        // By default the sound comes from 80% of the guardian's height, so a 2.0-tall guardian
        // speaks from 1.6 above its feet.
        Vec3 position = guardian.m_20182_().m_82520_(0, guardian.m_20206_() * 0.8D, 0);
        // Occasionally the voice comes from an open spot beside the player instead of the guardian.
        if (player.m_217043_().m_188503_(4) == 0) {
            // Offsets of ±3 on X, 1 up, and ±4 on Z, with each sign chosen independently.
            BlockPos nearby = player.m_20183_().m_7918_(player.m_217043_().m_188499_()?3:-3, 1, player.m_217043_().m_188499_()?4:-4);
            // The spot is used only within 18 blocks on X and 22 on Z of the origin; otherwise the
            // voice stays at the guardian.
            if (Math.abs(nearby.m_123341_() - origin.m_123341_()) < 19 && Math.abs(nearby.m_123343_() - origin.m_123343_()) < 23
                    && player.m_9236_().m_8055_(nearby).m_60812_(player.m_9236_(), nearby).m_83281_())
                position = Vec3.m_82512_(nearby); }
        // The packet goes to this player's connection only, at volume 0.85 and pitch 1, with a
        // random seed.
        player.f_8906_.m_9829_(new ClientboundSoundPacket(BuiltInRegistries.f_256894_.m_263177_(clip(active, index)),
                SoundSource.HOSTILE, position.f_82479_, position.f_82480_, position.f_82481_, 0.85F, 1.0F, player.m_217043_().m_188505_()));
        tag.m_128362_("VoiceRun", tag.m_128342_("RunId")); tag.m_128405_("LastVoice", index);
        // The next voice is allowed 400 to 700 ticks later; with now 1000 and a roll of 150 that
        // is tick 1550. The data is marked dirty so the tag is saved.
        tag.m_128356_("NextVoice", now + 400 + player.m_217043_().m_188503_(301)); data.m_77762_(); return true; }
    /**
     * Forces the second clip (the laugh) for kinds 0 and 2 and the first clip (the hum) for kind
     * 1. It stops at the first matching guardian even if attempt() declines.
     */
    public static void laugh(ServerPlayer player) {
        int active = AdventureData.get(player.m_284548_()).player(player.m_20148_()).m_128451_("Active");
        if (active < 0 || active > 2) return;
        for (var entity : player.m_284548_().m_8583_()) if (entity instanceof Guardian guardian
                && player.m_20148_().equals(guardian.owner()) && guardian.kind() == active) {
            attempt(player, guardian, active == 1 ? 0 : 1); return; } }
    /**
     * The first call always plays because the key is absent; after that it plays at most once per
     * 100 ticks.
     */
    public static void menu(ServerPlayer player) {
        AdventureData data = AdventureData.get(player.m_284548_());
        CompoundTag tag = data.player(player.m_20148_());
        long now = player.m_284548_().m_46467_();
        if (!tag.m_128441_("LastMenuVoice") || now - tag.m_128454_("LastMenuVoice") >= 100L) {
            player.m_6330_(ARE_YOU_SURE.get(), SoundSource.VOICE, 0.8F, 1.0F);
            tag.m_128356_("LastMenuVoice", now); data.m_77762_(); } }
}
