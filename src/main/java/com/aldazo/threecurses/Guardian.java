/*
 * Runs a hostile challenge mob tied to one owning player and one run id, in one of three kinds
 * (Butcher, Cursed Nurse, Hollow Witch) kept in synced data. configure sets the owner, run,
 * difficulty, kind, home and stats. Each server tick, m_8119_ checks that the owner's saved record
 * still marks this kind active in the same run, removes the mob otherwise, and passes the online
 * owner to tickOwner. tickOwner picks one behaviour per tick: casting, resting after a long
 * pursuit, chasing a visible owner, following noises recorded by hear, or wandering around the
 * challenge origin.
 */
package com.aldazo.threecurses;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class Guardian extends Monster {
    /**
     * KIND (0, 1 or 2) selects name, weapon and stats; CASTING is true from startCast until
     * cancelCast, so movement stays frozen for the whole cast.
     */
    private static final EntityDataAccessor<Integer> KIND = SynchedEntityData.m_135353_(Guardian.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> CASTING = SynchedEntityData.m_135353_(Guardian.class, EntityDataSerializers.f_135035_);
    private UUID owner;
    private UUID run;
    /**
     * Teleport-back point used when the mob strays past origin z+15 outside wrath.
     */
    private BlockPos home = BlockPos.f_121853_;
    /**
     * attackCooldown is set by tryMelee and counted down in tickOwner; restTicks above zero means
     * resting; pursuitTicks counts consecutive pursuing ticks.
     */
    private int attackCooldown;
    private int restTicks;
    private int pursuitTicks;
    private AdventureData.Difficulty difficulty = AdventureData.Difficulty.NORMAL;
    /**
     * Investigation target and the game time after which it expires.
     */
    private BlockPos heardPosition;
    private long heardUntil;
    /**
     * castTicks counts one cast down from 30; castAnchor is where the cast began; wrath only ever
     * turns on for kind 2.
     */
    private int castTicks;
    private int rangedCooldown;
    private Vec3 castAnchor;
    private boolean wrath;

    public Guardian(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.m_21530_(); this.f_21364_ = 0;
        if (m_21573_() instanceof GroundPathNavigation nav) { nav.m_26477_(true); nav.m_148214_(true); }
    }
    /**
     * Three of these five values (the ones applyDifficulty sets) are overwritten once configure or
     * load runs.
     */
    public static AttributeSupplier.Builder attributes() { return Monster.m_33035_().m_22268_(Attributes.f_22276_, 160).m_22268_(Attributes.f_22279_, .24).m_22268_(Attributes.f_22281_, 7).m_22268_(Attributes.f_22277_, 32).m_22268_(Attributes.f_22278_, .65); }
    /**
     * FloatGoal is the only goal; every other behaviour is driven by hand from tickOwner.
     */
    protected void m_8099_() { f_21345_.m_25352_(0, new FloatGoal(this)); }
    @Override protected void m_8097_() { super.m_8097_(); f_19804_.m_135372_(KIND, 0); f_19804_.m_135372_(CASTING, false); }
    public boolean isCasting() { return f_19804_.m_135370_(CASTING); } public int kind() { return f_19804_.m_135370_(KIND); } public UUID owner() { return owner; }
    /**
     * A null id never matches, even when run is null.
     */
    boolean matchesRun(UUID id) { return id != null && id.equals(run); }
    /**
     * Witch only, and only when the state changes. applyDifficulty first restores base stats, so
     * turning wrath off undoes the boost. Turning it on sets speed to 0.29 × difficulty.speed and
     * a fixed damage (EASY 2.5, NIGHTMARE 5, otherwise 3.5) that ignores difficulty.damage, and
     * clears rest and pursuit so the hunt starts at once.
     */
    void ritualWrath(boolean active) { if (kind() != 2 || wrath == active) return; wrath = active; applyDifficulty(); if (active) { m_21051_(Attributes.f_22279_).m_22100_(.29 * difficulty.speed); m_21051_(Attributes.f_22281_).m_22100_(difficulty == AdventureData.Difficulty.EASY ? 2.5 : difficulty == AdventureData.Difficulty.NIGHTMARE ? 5 : 3.5); restTicks = 0; pursuitTicks = 0; } }
    int pursuitRestTicks() { return 60; }
    /**
     * On NORMAL, 260 pursuing ticks in a row lead to pursuitRestTicks (60) ticks of rest.
     */
    int pursuitLimitTicks() { return difficulty == AdventureData.Difficulty.EASY ? 320 : difficulty == AdventureData.Difficulty.NIGHTMARE ? 200 : 260; }
    // Freezes the guardian in place: no path, no target, no movement input.
    private void stopForBreath() { m_21573_().m_26573_(); m_6710_(null); m_7910_(0); m_21570_(0); m_21564_(0); m_21566_().m_6849_(m_20185_(), m_20186_(), m_20189_(), 0); m_20334_(0, m_20184_().f_82480_, 0); }
    /**
     * Returns true while resting. pursuitTicks only grows when not resting and pursuing. On NORMAL
     * the 260th pursuing tick sets restTicks to 60, forgets the heard position and plays a sound.
     * That same tick already freezes the mob and drops restTicks to 59. A tick without pursuit
     * resets the count only when not resting.
     */
    boolean tickBreathing(boolean pursuing) { if (restTicks==0&&pursuing&&++pursuitTicks>=pursuitLimitTicks()) { restTicks=pursuitRestTicks(); pursuitTicks=0; heardPosition=null; m_5496_(SoundEvents.f_215762_,.55f,.6f);} if (restTicks>0){stopForBreath();restTicks--;return true;} if(!pursuing)pursuitTicks=0;return false; }
    /**
     * Witch interval shrinks with speed but never goes below 20. For example, a speed of 1.25
     * gives 58/1.25 = 46.4, truncated to 46.
     */
    int attackIntervalTicks() { return kind()==0?34:kind()==1?26:Math.max(20,(int)(58.0/difficulty.speed)); }
    BlockPos investigationTarget() { return heardPosition; }
    /**
     * For the Witch, the target is replaced by a WitchManor waypoint between the current position
     * and the goal, based on the kind-2 origin. The path aims at the block centre.
     */
    boolean navigateTo(BlockPos target, double speed) { if (kind()==2&&owner!=null&&m_9236_() instanceof ServerLevel level){BlockPos origin=Challenges.origin(AdventureData.get(level),owner,2);target=WitchManor.waypoint(origin,m_20183_(),target);} return m_21573_().m_26519_(target.m_123341_()+.5,target.m_123342_(),target.m_123343_()+.5,speed); }
    public boolean hear(ServerPlayer player, Vec3 position, ButcherHearing.Noise noise) {
        if (owner==null||!owner.equals(player.m_20148_())||player.m_9236_()!=m_9236_()||!player.m_6084_()||player.m_7500_()||player.m_5833_()) return false;
        // Noises stop counting once the owner's record shows another active kind or a different
        // RunId, so a guardian from an earlier run ignores them.
        var data=AdventureData.get(player.m_284548_()); var tag=data.player(owner); if(tag.m_128451_("Active")!=kind()||!tag.m_128403_("RunId")||!tag.m_128342_("RunId").equals(run)) return false;
        // Steps and sprints are silent while m_6047_ is true, the same flag that shrinks sight
        // range to 9 in tickOwner.
        if((noise==ButcherHearing.Noise.STEP||noise==ButcherHearing.Noise.SPRINT)&&player.m_6047_()) return false;
        // Only noises made inside the challenge area around the origin count.
        var origin=Challenges.origin(data,owner,kind());
        if(player.m_20189_()>origin.m_123343_()+16||position.f_82481_>origin.m_123343_()+16||Math.abs(position.f_82479_-origin.m_123341_())>21.0||Math.abs(position.f_82481_-origin.m_123343_())>24.0)return false;
        // The radius is scaled by 0.8, 1 or 1.25, and height counts 1.8 times. For example, with a
        // radius of 10 on NORMAL, a noise 4 blocks straight up gives dy 7.2 and 51.84 < 100, so it
        // is heard. At 6 blocks up, dy is 10.8 and 116.64 > 100, so it is not.
        double scale=difficulty==AdventureData.Difficulty.EASY?.8:difficulty==AdventureData.Difficulty.NIGHTMARE?1.25:1; double r=noise.radius*scale; double dx=position.f_82479_-m_20185_(),dy=(position.f_82480_-m_20186_())*1.8,dz=position.f_82481_-m_20189_(); if(dx*dx+dy*dy+dz*dz>r*r)return false;
        // A resting mob takes the noise but does not react. The stored spot is the player's
        // position, not the noise position, with z clamped to origin+15. It is kept for 160, 220
        // or 300 ticks.
        if(restTicks>0)return true; heardPosition=BlockPos.m_274561_(player.m_20185_(),player.m_20186_(),Math.min(player.m_20189_(),origin.m_123343_()+15)); heardUntil=m_9236_().m_46467_()+(difficulty==AdventureData.Difficulty.EASY?160:difficulty==AdventureData.Difficulty.NIGHTMARE?300:220);
        // While casting, the spot is recorded but the mob does not move.
        if(isCasting())return true; openNearbyDoors(); navigateTo(heardPosition,1.05); return true; }
    boolean investigateNoise() {
        if(restTicks>0||heardPosition==null)return false; if(m_9236_().m_46467_()>heardUntil){heardPosition=null;m_21573_().m_26573_();return false;}
        // Within about 1.73 blocks of the block centre, the mob stops and keeps reporting true,
        // holding the spot until it expires.
        if(m_20238_(Vec3.m_82512_(heardPosition))<3.0){m_21573_().m_26573_();return true;}
        // Re-paths every tenth tick, or whenever m_26571_ reports true.
        if(f_19797_%10==0||m_21573_().m_26571_())navigateTo(heardPosition,.95); return true;
    }
    /**
     * Scans a 5×5 area, two blocks high, from the feet up, and calls m_153165_ with true on each
     * DoorBlock except Blocks.f_50166_.
     */
    void openNearbyDoors(){ for(var p:BlockPos.m_121940_(m_20183_().m_7918_(-2,0,-2),m_20183_().m_7918_(2,1,2))){BlockState s=m_9236_().m_8055_(p); if(!s.m_60713_(Blocks.f_50166_)&&s.m_60734_() instanceof DoorBlock d) d.m_153165_(this,m_9236_(),s,p,true);} }
    /**
     * m_6779_ is limited to the owner. A squared distance under 4.2 means about 2.05 blocks, with
     * at most 1.5 blocks of height difference. The cooldown is set only when the hit lands.
     */
    boolean tryMelee(ServerPlayer player){ if(isCasting()||restTicks>0||attackCooldown!=0||player.m_7500_()||player.m_5833_()||!m_6779_(player)||m_20280_(player)>=4.2||Math.abs(player.m_20186_()-m_20186_())>1.5||!m_21574_().m_148306_(player))return false; boolean hit=m_7327_(player); if(hit){attackCooldown=attackIntervalTicks();m_5496_(SoundEvents.f_12057_,.8f,.55f);} return hit; }
    /**
     * The Witch fires only at 4 to 12 blocks (squared distance 16 to 144). The player must be
     * within origin z+16, or z+23 during wrath.
     */
    private boolean rangedTarget(ServerPlayer player){ if(kind()!=2||restTicks>0||player==null||!player.m_6084_()||player.m_7500_()||player.m_5833_()||player.m_9236_()!=m_9236_()||!m_6779_(player))return false; var origin=Challenges.origin(AdventureData.get(player.m_284548_()),owner,kind()); return player.m_20189_()<=origin.m_123343_()+(wrath?23:16)&&m_20280_(player)>=16&&m_20280_(player)<=144&&m_21574_().m_148306_(player); }
    /**
     * The cooldown is spent at the start, so a cancelled cast still costs it. It is 140 outside
     * wrath; during wrath it is 150, 110 or 80 by difficulty.
     */
    boolean startCast(ServerPlayer player){ if(rangedCooldown>0||!rangedTarget(player))return false; castAnchor=m_20182_(); castTicks=30; rangedCooldown=wrath?(difficulty==AdventureData.Difficulty.EASY?150:difficulty==AdventureData.Difficulty.NIGHTMARE?80:110):140; f_19804_.m_135381_(CASTING,true); stopForBreath(); m_5496_(SoundEvents.f_11867_,.7f,.65f); return true; }
    /**
     * The cast is cancelled if the mob drifts more than 0.05 blocks from the anchor, leaves the
     * ground, moves horizontally, has an unfinished path, or loses the target. Starting from 30,
     * the effect fires on the 30th call. The 24 particles run from eye to eye at steps of i/23, so
     * both ends are included. The result is whether the 100-tick effect was applied.
     */
    boolean tickCast(ServerPlayer player){ if(!isCasting())return false; boolean settled=castAnchor!=null&&m_20182_().m_82557_(castAnchor)<.0025&&m_20096_()&&m_20184_().m_165925_()<1.0E-6&&m_21573_().m_26571_(); if(!settled||!rangedTarget(player)){cancelCast(); return false;} stopForBreath(); if(--castTicks>0)return false; cancelCast(); if(m_9236_() instanceof ServerLevel level){var origin=m_146892_();var target=player.m_146892_();for(int i=0;i<24;i++){var p=origin.m_165921_(target,i/23.0);level.m_8767_(ParticleTypes.f_123771_,p.f_82479_,p.f_82480_,p.f_82481_,1,.06,.06,.06,0);}m_5496_(SoundEvents.f_11862_,.8f,.6f);return player.m_147207_(new MobEffectInstance(MobEffects.f_19597_,100,0),this);} return false; }
    private void cancelCast(){ castTicks=0; f_19804_.m_135381_(CASTING,false); castAnchor=null; }
    /**
     * KIND must be set before applyDifficulty, because it reads kind().
     */
    public void configure(ServerPlayer player, int kind, BlockPos pos) { owner=player.m_20148_(); var data=AdventureData.get(player.m_284548_()); run=data.player(owner).m_128342_("RunId"); difficulty=data.runDifficulty(owner); f_19804_.m_135381_(KIND, kind); home=pos; m_7678_(pos.m_123341_()+.5, pos.m_123342_(), pos.m_123343_()+.5, 0, 0); m_6593_(Component.m_237113_(kind==0?"The Butcher":kind==1?"The Cursed Nurse":"The Hollow Witch")); m_20340_(true); applyDifficulty(); m_8061_(EquipmentSlot.MAINHAND,new ItemStack(kind==0?Items.f_42386_:kind==1?Items.f_42574_:Items.f_42585_)); }
    /**
     * Base speed and damage are multiplied by the difficulty; for example, Butcher damage is 9 ×
     * difficulty.damage. Witch follow range is 96, all others 32.
     */
    private void applyDifficulty(){ m_21051_(Attributes.f_22277_).m_22100_(kind()==2?96:32); if(kind()==2)m_21573_().m_26529_(4); m_21051_(Attributes.f_22279_).m_22100_((kind()==0?.235:kind()==1?.27:.26)*difficulty.speed); m_21051_(Attributes.f_22281_).m_22100_((kind()==0?9:kind()==1?6:7)*difficulty.damage); }
    @Override public void m_7380_(CompoundTag tag) { super.m_7380_(tag); if(owner!=null)tag.m_128362_("Owner",owner); if(run!=null)tag.m_128362_("Run",run); tag.m_128405_("Kind", kind()); tag.m_128356_("Home", home.m_121878_()); tag.m_128359_("Difficulty", difficulty.name()); }
    /**
     * A missing or unknown difficulty name leaves the current difficulty as it is. Wrath is not
     * stored; after applyDifficulty resets stats, ritualWrath in tickOwner reapplies it.
     */
    @Override public void m_7378_(CompoundTag tag) { super.m_7378_(tag); owner=tag.m_128403_("Owner")?tag.m_128342_("Owner"):null; run=tag.m_128403_("Run")?tag.m_128342_("Run"):null; f_19804_.m_135381_(KIND, tag.m_128451_("Kind")); home=BlockPos.m_122022_(tag.m_128454_("Home")); try{difficulty=AdventureData.Difficulty.valueOf(tag.m_128461_("Difficulty"));}catch(Exception ignored){} applyDifficulty(); }
    @Override protected SoundEvent m_7515_() { return null; } @Override protected SoundEvent m_7975_(DamageSource damageSource) { return SoundEvents.f_215763_; } @Override protected SoundEvent m_5592_() { return SoundEvents.f_215779_; }
    @Override public boolean m_6785_(double distance) { return false; } @Override protected boolean m_8028_() { return false; }
    @Override public boolean m_6779_(LivingEntity entity) { return owner!=null&&owner.equals(entity.m_20148_())&&super.m_6779_(entity); }
    @Override protected void m_6668_(DamageSource source) {}
    /**
     * Freezing before super.m_8119_ keeps resting or casting mobs still. If the owner is offline,
     * in another level or dead, the mob only stops and drops its target; it is not removed.
     */
    @Override public void m_8119_(){ if(!m_9236_().f_46443_&&(restTicks>0||isCasting()))stopForBreath(); super.m_8119_(); if(!(m_9236_() instanceof ServerLevel level)||owner==null)return; var data=AdventureData.get(level); var tag=data.player(owner); if(tag.m_128451_("Active")!=kind()||!tag.m_128403_("RunId")||!tag.m_128342_("RunId").equals(run)){m_146870_();return;} ServerPlayer player=level.m_7654_().m_6846_().m_11259_(owner); if(player==null||player.m_9236_()!=level||!player.m_6084_()){m_21573_().m_26573_();m_6710_(null);return;} tickOwner(player); }
    /**
     * Order matters. Casting takes the tick on its own. Breathing counts sight or live heard
     * memory as pursuit. A cast is tried before targeting. Wrath refreshes the heard spot to the
     * player every 40 ticks. The chase re-paths every 6 ticks. Otherwise the mob investigates, or
     * every 60 ticks wanders within ±14 blocks of the origin. Sight range compares squared
     * distance to 81, 784 or 576. The Nurse teleports to origin z-15 or z+5 when unseen, more than
     * 10 blocks away, and the spot is over 8 blocks from the player.
     */
    void tickOwner(ServerPlayer player){ if(!(m_9236_() instanceof ServerLevel level)||owner==null||!owner.equals(player.m_20148_()))return; var data=AdventureData.get(level); var tag=data.player(owner); if(tag.m_128451_("Active")!=kind()||!tag.m_128403_("RunId")||!tag.m_128342_("RunId").equals(run))return; var origin=Challenges.origin(data,owner,kind()); if(kind()==2)ritualWrath(WitchRitual.hunting(player)); openNearbyDoors(); boolean inside=wrath||player.m_20189_()<=origin.m_123343_()+16; double distance=m_20280_(player); int range=player.m_6047_()?9:(kind()==2?28:24); boolean visible=inside&&!player.m_7500_()&&!player.m_5833_()&&distance<range*range&&m_21574_().m_148306_(player); if(attackCooldown>0)attackCooldown--; if(rangedCooldown>0)rangedCooldown--; if(isCasting()){tickCast(player);return;} if(tickBreathing(visible||heardPosition!=null&&level.m_46467_()<=heardUntil)){cancelCast();return;} if(visible&&startCast(player))return; if(visible)m_6710_(player); else m_6710_(null); if(visible||wrath&&f_19797_%40==0){heardPosition=player.m_20183_();heardUntil=level.m_46467_()+100;} if(m_5448_()==player&&inside){ if(f_19797_%6==0)if(kind()==2)navigateTo(player.m_20183_(),1.05);else m_21573_().m_5624_(player,1.05); m_21563_().m_24960_(player,30,30); tryMelee(player);} else if(!investigateNoise()&&f_19797_%60==0){int dx=f_19796_.m_188503_(29)-14,dz=f_19796_.m_188503_(29)-14; m_21573_().m_26519_(origin.m_123341_()+dx+.5,m_20186_(),origin.m_123343_()+dz+.5,.75);} if(!wrath&&m_20189_()>origin.m_123343_()+15){m_21573_().m_26573_();m_7678_(home.m_123341_()+.5,home.m_123342_(),home.m_123343_()+.5,0,0);} if(kind()==1&&heardPosition==null&&f_19797_%Math.max(120,difficulty.chaseCooldown*4)==0&&inside&&distance>100&&!visible){var p=origin.m_7918_(0,0,f_19796_.m_188499_()?-15:5); if(player.m_20275_(p.m_123341_(),p.m_123342_(),p.m_123343_())>64){m_7678_(p.m_123341_()+.5,p.m_123342_(),p.m_123343_()+.5,0,0);m_5496_(SoundEvents.f_11852_,.6f,.6f);}} if(f_19797_%140==0)HorrorSounds.guardian(this); if(kind()==2&&f_19797_%4==0)level.m_8767_(ParticleTypes.f_123771_,m_20185_(),m_20186_()+1,m_20189_(),3,.3,.5,.3,.01); if(f_19797_%10==0)openNearbyDoors(); }
}
