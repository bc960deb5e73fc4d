// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;

public abstract class LivingEntity extends Entity {
    public float f_20885_, f_20883_;
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    protected boolean dead;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        var supplier = EntityAttributeCreationEvent.attributes(type);
        if (supplier != null)
            supplier.values().forEach((a, v) -> attributes.put(a, new AttributeInstance(v)));
        health = m_21233_();
    }
    @Override protected void m_8097_() {}

    /**
     * Creates the attribute at its default when the type lacks it, while Minecraft returns null
     * for an attribute the entity does not have.
     */
    public AttributeInstance m_21051_(Attribute a) { return attributes.computeIfAbsent(a, k -> new AttributeInstance(k.defaultValue)); }
    public double m_21133_(Attribute a) { return m_21051_(a).m_22135_(); }
    public float m_21223_() { return health; }
    public void m_21153_(float h) { health = Math.max(0, Math.min(h, m_21233_())); }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    @Override public boolean m_6084_() { return !m_213877_() && health > 0; }

    // Effects
    public Collection<MobEffectInstance> m_21220_() { return effects.values(); }
    public Map<MobEffect, MobEffectInstance> m_21221_() { return effects; }
    public boolean m_21023_(MobEffect e) { return effects.containsKey(e); }
    public MobEffectInstance m_21124_(MobEffect e) { return effects.get(e); }
    public boolean m_7292_(MobEffectInstance inst) { return m_147207_(inst, null); }
    /**
     * Always posts Added and stores the effect, while Minecraft first checks canBeAffected and
     * Forge's Applicable event.
     */
    public boolean m_147207_(MobEffectInstance inst, Entity source) {
        MobEffectInstance old = effects.get(inst.m_19544_());
        MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Added(this, inst));
        if (old == null) { effects.put(inst.m_19544_(), inst); return true; }
        return old.m_19558_(inst);
    }
    public boolean m_21195_(MobEffect e) {
        if (MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, e, effects.get(e)))) return false;
        return effects.remove(e) != null;
    }
    /**
     * Only counts durations down, while Minecraft also applies each effect's tick and posts
     * Forge's expiry event when one runs out.
     */
    protected void tickEffects() {
        for (Iterator<MobEffectInstance> it = effects.values().iterator(); it.hasNext(); ) {
            MobEffectInstance inst = it.next();
            if (!inst.tickDown()) it.remove();
        }
    }

    // Equipment
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }
    public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? m_21205_() : m_21206_(); }
    public void m_21008_(InteractionHand hand, ItemStack stack) { m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }

    // Sounds the subclasses pick
    protected SoundEvent m_7515_() { return null; }
    protected SoundEvent m_7975_(DamageSource source) { return null; }
    protected SoundEvent m_5592_() { return null; }

    public boolean m_6779_(LivingEntity target) {
        return target != null && target.m_6084_() && !target.m_20147_() && !(target instanceof Player p && (p.m_7500_() || p.m_5833_()));
    }

    /**
     * Takes the full amount at once, while Minecraft adds hurt-time immunity, reduces damage by
     * armor and effects, and posts Forge's hurt and damage events.
     */
    @Override public boolean m_6469_(DamageSource source, float amount) {
        if (m_20147_() || !m_6084_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source))) return false;
        health = Math.max(0, health - amount);
        if (health > 0) m_5496_(m_7975_(source), 1, 1); else m_6667_(source);
        return true;
    }

    /** Death: the Forge death event may cancel it; otherwise loot drops and the body goes. */
    public void m_6667_(DamageSource source) {
        if (dead) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) { if (health <= 0) health = 1; return; }
        dead = true; health = 0;
        m_5496_(m_5592_(), 1, 1);
        m_6668_(source);
        // Non-players are removed at once here, while Minecraft removes them after a death
        // animation.
        if (!(this instanceof Player)) m_146870_();
    }
    protected void m_6668_(DamageSource source) {
        List<ItemEntity> drops = new ArrayList<>();
        m_5907_(drops);
        if (MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops))) return;
        for (ItemEntity item : drops) m_9236_().m_7967_(item);
    }
    /** Host: puts what the entity drops on death into the list. */
    protected void m_5907_(List<ItemEntity> drops) {}
    protected ItemEntity dropStack(ItemStack stack) { return new ItemEntity(m_9236_(), m_20185_(), m_20186_() + 0.5, m_20189_(), stack); }

    @Override public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        if (m_213877_() || !m_6084_()) return;
        tickEffects();
        m_8107_();
    }
    /** Host: per-tick AI step (mobs walk their path here). */
    public void m_8107_() {}

    @Override protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", health);
        ListTag list = new ListTag();
        for (MobEffectInstance inst : effects.values()) list.add(inst.m_19555_(new CompoundTag()));
        tag.m_128365_("ActiveEffects", list);
        // Equipment goes into one compound keyed by slot name, while Minecraft's mobs save
        // ArmorItems and HandItems lists.
        CompoundTag gear = new CompoundTag();
        equipment.forEach((slot, stack) -> { if (!stack.m_41619_()) gear.m_128365_(slot.name(), stack.m_41739_(new CompoundTag())); });
        tag.m_128365_("Equipment", gear);
    }
    @Override protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) health = tag.m_128457_("Health");
        effects.clear();
        ListTag list = tag.m_128437_("ActiveEffects", 10);
        for (var t : list) {
            MobEffectInstance inst = MobEffectInstance.m_19560_((CompoundTag) t);
            if (inst != null) effects.put(inst.m_19544_(), inst);
        }
        CompoundTag gear = tag.m_128469_("Equipment");
        for (String slot : gear.m_128431_()) equipment.put(EquipmentSlot.valueOf(slot), ItemStack.m_41712_(gear.m_128469_(slot)));
    }
}
