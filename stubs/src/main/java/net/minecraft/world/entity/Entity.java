// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    public int f_19797_;
    protected final SynchedEntityData f_19804_;
    public boolean f_19794_;
    public float f_19789_;
    public boolean f_19862_, f_19863_;
    private final EntityType<?> type;
    private Level level;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 motion = Vec3.f_82478_;
    private boolean onGround, removed, noGravity, invulnerable, customNameVisible, shiftKey;
    private Component customName;
    private CompoundTag persistentData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type; this.level = level;
        f_19804_ = new SynchedEntityData(this);
        m_8097_();
    }
    protected abstract void m_8097_();
    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);

    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    /** Host: moves the entity to another level object (teleports between dimensions). */
    public void setLevel(Level level) { this.level = level; }
    public UUID m_20148_() { return uuid; }
    public void m_20084_(UUID id) { uuid = id; }
    public RandomSource m_217043_() { return f_19796_; }
    public CompoundTag getPersistentData() { if (persistentData == null) persistentData = new CompoundTag(); return persistentData; }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    /**
     * Every entity's eye sits at 0.85 of its height in this stub, while Minecraft lets some types,
     * such as the player, set their own eye height.
     */
    public Vec3 m_146892_() { return new Vec3(x, y + m_20206_() * 0.85, z); }
    public float m_20205_() { return type == null ? 0.6F : type.width; }
    public float m_20206_() { return type == null ? 1.8F : type.height; }
    public AABB m_20191_() { double w = m_20205_() / 2; return new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w); }
    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void m_146884_(Vec3 v) { m_6034_(v.f_82479_, v.f_82480_, v.f_82481_); }
    public void m_7678_(double x, double y, double z, float yaw, float pitch) { m_6034_(x, y, z); yRot = yaw; xRot = pitch; }
    public void m_6453_(double x, double y, double z, float yaw, float pitch, int steps, boolean teleport) { m_6034_(x, y, z); yRot = yaw; xRot = pitch; }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yaw) { yRot = yaw; }
    public Vec3 m_20154_() {
        double ry = Math.toRadians(yRot), rx = Math.toRadians(xRot);
        return new Vec3(-Math.sin(ry) * Math.cos(rx), -Math.sin(rx), Math.cos(ry) * Math.cos(rx));
    }
    public Vec3 m_20184_() { return motion; }
    public void m_20256_(Vec3 v) { motion = v; }
    public void m_20334_(double x, double y, double z) { motion = new Vec3(x, y, z); }
    public boolean m_20096_() { return onGround; }
    public void m_20242_(boolean b) { noGravity = b; }
    public boolean m_20147_() { return invulnerable; }
    public void m_20331_(boolean b) { invulnerable = b; }
    public void m_6593_(Component name) { customName = name; }
    public void m_20340_(boolean b) { customNameVisible = b; }
    public Component m_7755_() { return customName != null ? customName : type == null ? Component.m_237113_("entity") : Component.m_237115_("entity." + type.id.replace(':', '.')); }
    public boolean m_6047_() { return shiftKey; }
    public void m_20260_(boolean b) { shiftKey = b; }
    /** The stand-in's players walk; nothing makes them sprint. */
    public boolean m_20142_() { return false; } // nobody sprints here: the console has no sprint verb

    public double m_20275_(double x, double y, double z) { double dx = this.x - x, dy = this.y - y, dz = this.z - z; return dx * dx + dy * dy + dz * dz; }
    public double m_20238_(Vec3 v) { return m_20275_(v.f_82479_, v.f_82480_, v.f_82481_); }
    public double m_20280_(Entity e) { return m_20275_(e.x, e.y, e.z); }

    public boolean m_6084_() { return !removed; }
    public boolean m_213877_() { return removed; }
    /**
     * This stub only sets the removed flag, while Minecraft's discard also reports the removal to
     * the level through its callback.
     */
    public void m_146870_() { removed = true; }
    /** Host: clears the removal flag (respawn of a player object). */
    public void unsetRemoved() { removed = false; }
    /**
     * Empty in this stub, while Minecraft's version takes the entity off its vehicle.
     */
    public void m_8127_() {}
    public boolean m_6087_() { return true; }
    public boolean m_6094_() { return true; }
    public boolean m_5829_() { return false; }
    public boolean m_6469_(DamageSource source, float amount) { return false; }
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public Packet<ClientGamePacketListener> m_5654_() { return null; }

    /** Plays a sound at the entity: the players within 16 blocks hear it. */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        if (sound == null || level == null || level.f_46443_) return;
        for (ServerPlayer p : level.m_45976_(ServerPlayer.class, new AABB(x - 16, y - 16, z - 16, x + 16, y + 16, z + 16)))
            p.hear(sound);
    }

    /**
     * This stub applies gravity and moves every entity in the base tick, with no air drag, while
     * Minecraft's base entity tick moves nothing and living entities apply gravity and drag
     * themselves.
     */
    public void m_8119_() {
        f_19797_++;
        if (!noGravity && !f_19794_ && !onGround) motion = new Vec3(motion.f_82479_, Math.max(-3.0, motion.f_82480_ - 0.08), motion.f_82481_);
        if (motion.f_82479_ != 0 || motion.f_82480_ != 0 || motion.f_82481_ != 0 || !onGround) m_6478_(motion);
        if (onGround && !noGravity) motion = new Vec3(motion.f_82479_ * 0.6, 0, motion.f_82481_ * 0.6);
    }

    /** Moves by the vector, stopping each axis at solid blocks (unless noPhysics). */
    public void m_6478_(Vec3 d) {
        if (f_19794_ || level == null) { m_6034_(x + d.f_82479_, y + d.f_82480_, z + d.f_82481_); return; }
        f_19862_ = false; f_19863_ = false;
        double nx = x + d.f_82479_;
        if (free(nx, y, z)) x = nx; else f_19862_ = true;
        double nz = z + d.f_82481_;
        if (free(x, y, nz)) z = nz; else f_19862_ = true;
        double ny = y + d.f_82480_;
        if (free(x, ny, z)) { y = ny; onGround = !free(x, y - 0.01, z); }
        else { f_19863_ = true; if (d.f_82480_ < 0) { y = Math.floor(ny) + 1; onGround = true; if (!free(x, y, z)) y = ny - d.f_82480_; } }
        if (onGround) f_19789_ = 0; else if (d.f_82480_ < 0) f_19789_ -= d.f_82480_;
    }
    /** True when the entity's box at that position touches no solid block. */
    public boolean free(double px, double py, double pz) {
        double w = m_20205_() / 2 - 0.001;
        for (int bx = (int) Math.floor(px - w); bx <= (int) Math.floor(px + w); bx++)
            for (int by = (int) Math.floor(py); by <= (int) Math.floor(py + m_20206_() - 0.001); by++)
                for (int bz = (int) Math.floor(pz - w); bz <= (int) Math.floor(pz + w); bz++)
                    if (solid(level, new BlockPos(bx, by, bz))) return false;
        return true;
    }
    /**
     * Any block with a non-empty collision shape counts as a full cube in this stub, while
     * Minecraft collides against the shapes themselves.
     */
    public static boolean solid(Level level, BlockPos p) {
        var s = level.m_8055_(p);
        return !s.m_60795_() && !s.m_60812_(level, p).m_83281_();
    }

    /**
     * This stub saves position and rotation under X, Y, Z, Yaw and Pitch, keeps the name as plain
     * text and leaves motion out, while Minecraft writes Pos, Rotation and Motion lists and saves
     * the name as JSON.
     */
    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128347_("X", x); tag.m_128347_("Y", y); tag.m_128347_("Z", z);
        tag.m_128350_("Yaw", yRot); tag.m_128350_("Pitch", xRot);
        tag.m_128362_("UUID", uuid);
        tag.m_128379_("NoGravity", noGravity); tag.m_128379_("Invulnerable", invulnerable);
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        tag.m_128379_("CustomNameVisible", customNameVisible);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }
    public void m_20258_(CompoundTag tag) {
        m_6034_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"));
        yRot = tag.m_128457_("Yaw"); xRot = tag.m_128457_("Pitch");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        noGravity = tag.m_128471_("NoGravity"); invulnerable = tag.m_128471_("Invulnerable");
        if (tag.m_128441_("CustomName")) customName = Component.m_237113_(tag.m_128461_("CustomName"));
        customNameVisible = tag.m_128471_("CustomNameVisible");
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
        m_7378_(tag);
    }
    @Override public String toString() { return getClass().getSimpleName() + "[" + m_7755_().getString() + "]"; }
}
