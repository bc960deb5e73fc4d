/*
 * A short-lived ghost entity that glides in a straight line from a start point to an end point for
 * one player during a challenge, then ends itself. The server calls configure once to record the
 * owner, a random tint of 0 to 2, the player's current "RunId" and the challenge level. After
 * that, each server tick calls advanceFor, which moves the ghost along the line and ends it when
 * the owner, run or level stops matching or LIFETIME ticks pass. Clients receive owner and tint as
 * synced data, keep their own age count for opacity, and smooth toward server positions with the
 * lerp fields. Nothing is written to saved data.
 */
package com.aldazo.threecurses;

import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public final class PassingGhost extends Entity {
    /**
     * Synced owner UUID; it stays empty until configure runs, and tick then passes null to
     * advanceFor, which ends the ghost.
     */
    private static final EntityDataAccessor<Optional<UUID>> OWNER =
            SynchedEntityData.m_135353_(PassingGhost.class, EntityDataSerializers.f_135041_);
    private static final EntityDataAccessor<Integer> TINT = SynchedEntityData.m_135353_(PassingGhost.class,
            EntityDataSerializers.f_135028_);
    /**
     * Path endpoints are known only on the server side, because configure is the only place that
     * sets them.
     */
    private Vec3 from = Vec3.f_82478_;
    private Vec3 to = Vec3.f_82478_;
    /**
     * Snapshot of the player's "RunId" taken in configure; a later run with a different id ends
     * this ghost.
     */
    private UUID run;
    private int challenge;
    /**
     * Tick counter kept separately on each side: advanceFor raises it on the server and tick
     * raises it on the client, so both reach LIFETIME on their own.
     */
    private int age;
    static final int LIFETIME = 80;
    /**
     * Smoothing steps left toward lerpX/Y/Z, set by m_6453_ and counted down in tick.
     */
    private int lerpSteps;
    private double lerpX;
    private double lerpY;
    private double lerpZ;

    public PassingGhost(EntityType<? extends PassingGhost> type, Level l) {
        super(type, l);
        this.f_19794_ = true;
        m_20242_(true);
    }

    protected void m_8097_() { this.f_19804_.m_135372_(OWNER, Optional.empty()); this.f_19804_.m_135372_(TINT, 0); }
    public UUID owner() { return this.f_19804_.m_135370_(OWNER).orElse(null); }
    public int tint() { return this.f_19804_.m_135370_(TINT); }
    /**
     * Fades in over the first fifth of the life and out over the last fifth, with a peak of 0.62.
     * For example, age 8 gives progress 0.1, so min(0.5, 4.5) times 0.62 is 0.31. Age 40 gives
     * min(2.5, 2.5), clamped to 1, so 0.62.
     */
    public float opacity(float partial) {
        float progress = (this.age + partial) / (float) LIFETIME;
        return Math.max(0, Math.min(1, Math.min(progress * 5, (1 - progress) * 5))) * 0.62F;
    }

    /**
     * Must run on the server before the first tick, since the path, run and owner all come from
     * here.
     */
    public void configure(ServerPlayer p, int level, Vec3 start, Vec3 end) {
        this.f_19804_.m_135381_(OWNER, Optional.of(p.m_20148_()));
        this.f_19804_.m_135381_(TINT, p.m_217043_().m_188503_(3));
        CompoundTag n = AdventureData.get(p.m_284548_()).player(p.m_20148_());
        this.run = n.m_128342_("RunId");
        this.challenge = level;
        this.from = start;
        this.to = end;
        this.age = 0;
        m_146884_(start);
        // Yaw is the angle of the x/z direction converted from radians to degrees, minus 90, so
        // the ghost faces its end point.
        m_146922_((float) (Math.atan2(end.f_82481_ - start.f_82481_, end.f_82479_ - start.f_82479_) * 57.29577951308232D) - 90);
    }

    boolean advanceFor(ServerPlayer p) {
        // Ends the ghost if the owner is missing, dead, in another level, or outside the Hall
        // dimension.
        if (p == null || !p.m_6084_() || !Objects.equals(owner(), p.m_20148_()) || p.m_9236_() != m_9236_()
                || !p.m_9236_().m_46472_().equals(Hall.DIMENSION)) {
            m_146870_(); return false;
        }
        CompoundTag n = AdventureData.get(p.m_284548_()).player(p.m_20148_());
        // Pre-increment means the ghost ends on the tick age reaches 80. Positions are therefore
        // only set for ages 1 to 79.
        if (n.m_128451_("Active") != this.challenge || !n.m_128403_("RunId")
                || !n.m_128342_("RunId").equals(this.run) || ++this.age >= LIFETIME) {
            m_146870_(); return false;
        }
        double progress = this.age / (double) LIFETIME;
        // Straight interpolation plus a sine bob of 0.1 blocks that completes one full wave over
        // the lifetime. For example, age 20 gives progress 0.25: a quarter of the way along, 0.1
        // above the line.
        Vec3 pos = this.from.m_165921_(this.to, progress).m_82520_(0, Math.sin(progress * Math.PI * 2) * 0.1D, 0);
        m_146884_(pos);
        return true;
    }

    @Override public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) {
            this.age++;
            if (this.lerpSteps > 0) {
                // Closes 1/lerpSteps of the remaining gap each tick. With 3 steps it covers a
                // third, then half of what is left, then the rest, so it lands exactly on the
                // target.
                m_6034_(m_20185_() + (this.lerpX - m_20185_()) / this.lerpSteps,
                        m_20186_() + (this.lerpY - m_20186_()) / this.lerpSteps,
                        m_20189_() + (this.lerpZ - m_20189_()) / this.lerpSteps);
                this.lerpSteps--;
            }
        } else advanceFor(this.owner() == null ? null : m_9236_().m_7654_().m_6846_().m_11259_(this.owner()));
    }

    @Override public void m_6453_(double x, double y, double z, float yaw, float pitch, int steps, boolean teleport) {
        // At least one step keeps the division in tick nonzero.
        this.lerpX = x; this.lerpY = y; this.lerpZ = z; this.lerpSteps = Math.max(1, steps); m_146922_(yaw);
    }

    /**
     * Each of these queries answers false, and m_6469_ ignores all damage.
     */
    @Override public boolean m_6087_() { return false; }
    @Override public boolean m_6094_() { return false; }
    @Override public boolean m_5829_() { return false; }
    @Override public boolean m_6469_(DamageSource source, float amount) { return false; }
    /**
     * Path and run are not saved, so reading stored data ends the ghost instead of restoring it.
     */
    @Override protected void m_7378_(CompoundTag n) { m_146870_(); }
    @Override protected void m_7380_(CompoundTag n) {}
    @Override public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
}
