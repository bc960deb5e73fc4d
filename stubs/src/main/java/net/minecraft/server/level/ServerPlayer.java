// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.OptionalInt;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public ServerGamePacketListenerImpl f_8906_;
    private int containerCounter;
    private boolean disconnected;
    private net.minecraft.world.phys.Vec3 lastStep;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        f_8924_ = server;
        f_8906_ = new ServerGamePacketListenerImpl();
    }
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    public boolean m_9232_() { return disconnected; }
    /** Host: the connection went away (logout). */
    public void disconnect() { disconnected = true; f_8906_.disconnect(); }
    public boolean m_8958_() { return false; }
    /** Host: back to life after death (respawn keeps the same player object). */
    public void revive() { dead = false; unsetRemoved(); m_21221_().clear(); m_21153_(m_21233_()); f_19789_ = 0; }
    @Override public void m_6667_(net.minecraft.world.damagesource.DamageSource source) {
        super.m_6667_(source);
        if (dead) System.out.println("[death] " + m_36316_().getName());
    }

    /**
     * The message is only printed, where the real ServerPlayer sends it to the client over its
     * connection.
     */
    public void m_213846_(Component message) { System.out.println("[chat] " + message.getString()); }
    /**
     * The source, volume and pitch are dropped and only the sound id is printed, where the real
     * method sends the player a sound packet.
     */
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) { hear(sound); }
    /** Host: a sound reaches this player. */
    public void hear(SoundEvent sound) { if (sound != null) System.out.println("[sound] " + sound.m_11660_()); }

    public void m_8999_(ServerLevel level, double x, double y, double z, float yaw, float pitch) {
        m_8127_();
        ServerLevel old = m_284548_();
        if (old != level) { old.removePlayer(this); setLevel(level); level.addPlayer(this); }
        m_7678_(x, y, z, yaw, pitch);
        m_20334_(0, 0, 0);
        lastStep = null;
        System.out.printf(java.util.Locale.ROOT, "[teleport] %s %.1f %.1f %.1f%n", level.m_46472_().m_135782_(), x, y, z);
    }

    public OptionalInt m_5893_(MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (f_36096_ != f_36095_) m_6915_();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(containerCounter, m_150109_(), this);
        if (menu == null) return OptionalInt.empty();
        f_36096_ = menu;
        menu.open(provider.m_5446_());
        return OptionalInt.of(containerCounter);
    }

    @Override public void m_8119_() {
        super.m_8119_();
        // Walking a block or more on the ground is a footstep game event (a teleport is not).
        var at = m_20182_();
        if (lastStep == null) lastStep = at;
        else if (m_20096_() && Math.hypot(at.f_82479_ - lastStep.f_82479_, at.f_82481_ - lastStep.f_82481_) >= 1) {
            lastStep = at; m_9236_().gameEvent(this, net.minecraft.world.level.gameevent.GameEvent.f_157785_, at);
        }
        if (f_36096_ != f_36095_ && !f_36096_.m_6875_(this)) m_6915_();
        f_36096_.m_38946_();
    }

    @Override protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128359_("Dimension", m_284548_().m_46472_().m_135782_().toString());
    }
}
