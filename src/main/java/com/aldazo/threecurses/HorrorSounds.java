/*
 * Plays server-side sounds to a player or guardian: laugh and guardian hand off to CustomVoices,
 * while ghost plays two vanilla events to one player in AMBIENT at low pitch.
 */
package com.aldazo.threecurses;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

public final class HorrorSounds {
    public static void laugh(ServerPlayer player) {
        CustomVoices.laugh(player);
    }

    public static void guardian(Guardian guardian) {
        CustomVoices.guardian(guardian);
    }

    public static void ghost(ServerPlayer player) {
        player.m_6330_(SoundEvents.f_11924_, SoundSource.AMBIENT, 0.65F, 0.5F);
        player.m_6330_(SoundEvents.f_12404_, SoundSource.AMBIENT, 0.45F, 0.55F);
    }
}
