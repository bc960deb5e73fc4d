// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    protected int f_21364_ = 5;
    protected PathNavigation f_21344_;
    private final LookControl lookControl = new LookControl(this);
    private final MoveControl moveControl = new MoveControl(this);
    private final Sensing sensing = new Sensing(this);
    private LivingEntity target;
    private boolean noAi, persistent;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        f_21344_ = new GroundPathNavigation(this, level);
        m_8099_();
    }
    protected void m_8099_() {}
    public PathNavigation m_21573_() { return f_21344_; }
    public LookControl m_21563_() { return lookControl; }
    public MoveControl m_21566_() { return moveControl; }
    public Sensing m_21574_() { return sensing; }
    public LivingEntity m_5448_() { return target; }
    public void m_6710_(LivingEntity t) { target = t; }
    public void m_21557_(boolean b) { noAi = b; }
    public void m_21530_() { persistent = true; }
    /** Speed and steering inputs are not kept: mobs move along their navigation's path. */
    public void m_7910_(float s) {}
    public void m_21570_(float v) {}
    public void m_21564_(float v) {}
    public boolean m_6785_(double distance) { return !persistent; }
    protected boolean m_8028_() { return true; }

    /**
     * Deals only the attack-damage attribute, while Minecraft also adds enchantment damage and
     * knockback.
     */
    public boolean m_7327_(Entity target) {
        float damage = (float) m_21133_(Attributes.f_22281_);
        return target.m_6469_(new DamageSource("mob", this, this), damage);
    }
    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    @Override public InteractionResult m_6096_(Player player, InteractionHand hand) { return m_6071_(player, hand); }

    /**
     * Only walks the navigation here, while Minecraft's AI step also runs goals, sensing, and the
     * look and move controls.
     */
    @Override public void m_8107_() { if (!noAi) f_21344_.tick(); }
}
