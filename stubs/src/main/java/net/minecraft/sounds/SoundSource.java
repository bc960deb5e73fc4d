// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, MUSIC, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT, VOICE;
    public String m_12676_() { return name().toLowerCase(java.util.Locale.ROOT); }
}
