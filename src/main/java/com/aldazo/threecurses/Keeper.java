/*
 * A Villager subclass that silences every sound in the minecraft entity.villager. group, returns
 * false from m_6469_ and m_6094_, and opens HallMenu when a server player triggers m_6071_. Its
 * tick runs only when the level's f_46443_ flag is false: it restores its two props, emits
 * particles, turns toward a nearby player and plays a low sound at fixed intervals.
 */
package com.aldazo.threecurses;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class Keeper extends Villager {
  @Override
  protected SoundEvent m_7515_() {
    return null;
  }

  @Override
  protected SoundEvent m_7975_(DamageSource source) {
    return null;
  }

  @Override
  protected SoundEvent m_5592_() {
    return null;
  }

  @Override
  public void m_5496_(SoundEvent sound, float volume, float pitch) {
    // Drops any sound in the minecraft namespace whose path starts with entity.villager.; sounds
    // with no registry key and all others reach super.
    ResourceLocation key = ForgeRegistries.SOUND_EVENTS.getKey(sound);
    if (key != null
        && key.m_135827_().equals("minecraft")
        && key.m_135815_().startsWith("entity.villager.")) {
      return;
    }
    super.m_5496_(sound, volume, pitch);
  }

  public Keeper(EntityType<? extends Villager> type, Level level) {
    super(type, level);
    m_21557_(true);
    m_20331_(true);
    m_21530_();
    equipProps();
    m_6593_(Component.m_237113_("The Keeper"));
    m_20340_(true);
  }

  // Puts the Keeper's props back in both hands
  void equipProps() {
    m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42779_));
    m_8061_(EquipmentSlot.OFFHAND, new ItemStack(ThreeCurses.KEEPER_STAFF.get()));
  }

  @Override
  public boolean m_6469_(DamageSource source, float amount) {
    // Always false, with no call to super.
    return false;
  }

  @Override
  public boolean m_6094_() {
    return false;
  }

  @Override
  public InteractionResult m_6071_(Player player, InteractionHand hand) {
    if (player instanceof ServerPlayer sp) {
      HallMenu.open(sp);
    }
    // HallMenu opens only for a server player, while the result depends on the level's f_46443_
    // flag.
    return InteractionResult.m_19078_(m_9236_().f_46443_);
  }

  @Override
  public void m_8119_() {
    super.m_8119_();
    // Every 40 ticks both hands are checked, and equipProps runs if either item is missing or
    // different.
    if (!m_9236_().f_46443_
        && f_19797_ % 40 == 0
        && (!m_21205_().m_150930_(Items.f_42779_)
            || !m_21206_().m_150930_(ThreeCurses.KEEPER_STAFF.get()))) {
      equipProps();
    }
    if (!m_9236_().f_46443_ && f_19797_ % 8 == 0 && m_9236_() instanceof ServerLevel sl) {
      sl.m_8767_(
          ParticleTypes.f_123746_,
          m_20185_(),
          m_20186_() + 1.0D,
          m_20189_(),
          1,
          0.35D,
          0.6D,
          0.35D,
          0.004D);
      // Turns only toward a player the level reports within 8 blocks; with none, the facing stays
      // as it was.
      Player nearestPlayer = m_9236_().m_45930_(this, 8.0D);
      if (nearestPlayer != null) {
        double dx = nearestPlayer.m_20185_() - m_20185_();
        double dz = nearestPlayer.m_20189_() - m_20189_();
        // Yaw is the atan2 angle in degrees minus 90: a player straight along +z (dx 0, dz 1)
        // gives 90 - 90 = 0, and head and body yaw copy it.
        m_146922_((float) (Math.atan2(dz, dx) * 180.0D / Math.PI) - 90.0F);
        f_20885_ = m_146908_();
        f_20883_ = m_146908_();
      }
    }
    if (!m_9236_().f_46443_ && f_19797_ % 240 == 0) {
      // Every 240 ticks; the sound passes through the filtering override above.
      m_5496_(SoundEvents.f_12404_, 0.45F, 0.45F);
    }
  }
}
