/*
 * Forge event handlers run the Hall of Curses adventure on the server: a /threecurses command
 * tree, a per-player tick, and guards on tossing, clicking, item use and attacks inside the Hall
 * dimension. The per-player tick keeps the Hall lobby and each active challenge instance in step
 * with stored layout versions. The handlers share the per-player CompoundTag held by
 * AdventureData. In that tag, "Active" below zero means the Hall lobby; otherwise it is the
 * challenge index (0, 1 or 2) whose instance is anchored at Challenges.origin. Changes to the tag
 * are followed by marking the data dirty so they are saved.
 */
package com.aldazo.threecurses;

import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CakeBlock;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.RespawnAnchorBlock;
import net.minecraft.world.level.block.SignBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "threecurses")
public class AdventureRuntime {
  /**
   * Registers the abandon, hall, return and status subcommands; each one acts on the player who
   * runs it and returns 1 as its result.
   */
  @SubscribeEvent
  public static void commands(RegisterCommandsEvent event) {
    event.getDispatcher().register(Commands.m_82127_("threecurses")
        .then(Commands.m_82127_("abandon")
            .executes(ctx -> {
              Challenges.abandon(ctx.getSource().m_81375_());
              return 1;
            }))
        .then(Commands.m_82127_("hall")
            .executes(ctx -> {
              var player = ctx.getSource().m_81375_();
              // Entering the Hall is skipped while a challenge is active, so this command cannot
              // pull a player out of an instance.
              if (!Challenges.active(player)) Hall.enter(player);
              return 1;
            }))
        .then(Commands.m_82127_("return")
            .executes(ctx -> {
              var player = ctx.getSource().m_81375_();
              // Only a player already in the Hall dimension is sent back; anywhere else the
              // command does nothing but still returns 1.
              if (player.m_9236_().m_46472_().equals(Hall.DIMENSION)) Hall.leave(player);
              return 1;
            }))
        .then(Commands.m_82127_("status")
            .executes(ctx -> {
              var player = ctx.getSource().m_81375_();
              CompoundTag tag = AdventureData.get(player.m_284548_()).player(player.m_20148_());
              // Completed and Offered are bitmasks with one bit per curse; masking with 0b111
              // keeps the three low bits, so a mask of 0b101 prints as 2/3. Active is printed
              // exactly as stored.
              Challenges.tell(player, "Curses escaped: "
                  + Integer.bitCount(tag.m_128451_("Completed") & 0b111) + "/3 | Gems offered: "
                  + Integer.bitCount(tag.m_128451_("Offered") & 0b111) + "/3 | Active challenge: "
                  + tag.m_128451_("Active"));
              return 1;
            })));
  }

  @SubscribeEvent
  public static void tick(TickEvent.PlayerTickEvent event) {
    // Runs only at the end phase, only for server players, and only while they are alive.
    if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)
        || !player.m_6084_()) return;
    // The modulo checks spread work over the player's tick counter: music syncs every 20 ticks,
    // supplies are reconciled every 40 and bat scares run every 5, while crown effects and the
    // ritual run every tick.
    if (player.f_19797_ % 20 == 0) InstanceMusic.sync(player);
    CrownEffects.tick(player);
    WitchRitual.tick(player);
    if (player.f_19797_ % 40 == 0) RunSupplies.reconcile(player);
    if (player.f_19797_ % 5 == 0) BatScares.tickPlayer(player);
    // Everything below runs only in the Hall dimension and only on ticks that are multiples of 20.
    if (!player.m_9236_().m_46472_().equals(Hall.DIMENSION) || player.f_19797_ % 20 != 0) return;
    AdventureData data = AdventureData.get(player.m_284548_());
    CompoundTag tag = data.player(player.m_20148_());
    int active = tag.m_128451_("Active");
    // A negative Active means the player is in the Hall lobby rather than inside a challenge
    // instance.
    if (active < 0) {
      // A player outside the lobby bounds is respawned: more than 25 blocks from x=0, more than 30
      // from z=0, or below y=64. For example, standing at x=26 triggers it.
      if (Math.abs(player.m_20185_()) > 25 || Math.abs(player.m_20189_()) > 30 || player.m_20186_() < 64)
        Hall.respawn(player);
      // This block is only reached on multiples of 20, so this check passes every 40 ticks.
      if (player.f_19797_ % 40 == 0) {
        int offered = tag.m_128451_("Offered");
        // For each offered gem bit, dust is sent only to this player, at x=(i-1)*0.7+0.5, which
        // gives -0.2, 0.5 and 1.2. The colour depends on the index: i=0 gives (0.8, 0.05, 0.05),
        // i=1 gives (0.25, 0.9, 0.9) and i=2 gives (0.25, 0.05, 0.9).
        for (int i = 0; i < 3; i++) {
          if ((offered & (1 << i)) != 0)
            player.f_8906_.m_9829_(new ClientboundLevelParticlesPacket(new DustParticleOptions(new Vector3f(
                i == 0 ? .8F : .25F,
                i == 1 ? .9F : .05F,
                i == 0 ? .05F : .9F), 1.2F),
                true, (i - 1) * .7 + .5, 66.2, .5,
                .08F, .15F, .08F, 0F, 8));
        }
      }
      // Lobby players skip all of the instance handling below.
      return;
    }
    // From here Active is a challenge index, and every position below is an offset from this
    // origin.
    BlockPos origin = Challenges.origin(data, player.m_20148_(), active);
    // A manor built under a different WitchManor.VERSION is rebuilt in place. Loot and guardians
    // are cleared before the blocks are replaced, and the new version is stored so the rebuild
    // happens only once.
    if (active == 2 && tag.m_128451_("ManorVersion") != WitchManor.VERSION) {
      // Salvage loot left in the old layout before the manor is rebuilt.
      player.m_6915_();
      StructureRecovery.collect(player, origin);
      // Drop stale guardians and this run's gems before the rebuild.
      Challenges.clearGuardians(player.m_284548_(), player.m_20148_());
      Challenges.removeRunGems(player, tag.m_128342_("RunId"));
      WitchManor.build(player.m_284548_(), origin);
      tag.m_128405_("ManorVersion", WitchManor.VERSION);
      WitchRitual.begin(player);
      // The cache is marked as not taken, so the rebuilt manor's cache can be claimed again.
      tag.m_128379_("CacheTaken", false);
      // Move the player back to the entrance of the rebuilt manor.
      player.m_8999_(player.m_284548_(), origin.m_123341_() + .5, origin.m_123342_(),
          origin.m_123343_() + 19.5, 180, 0);
      // Resetting fall distance after the teleport keeps it from carrying into the next landing.
      player.f_19789_ = 0;
      Challenges.spawnGuardian(player, 2, origin);
      data.m_77762_();
      Challenges.tell(player, "The Witch's Manor has changed. Explore its "
          + "wings and prepare the shadow ritual. Your earlier progress is safe.");
    }
    // An asylum whose layout is not version 3, or whose puzzle version differs, is rebuilt. The
    // hospital, layout and first decor versions are then stored as current, so the separate
    // refresh checks below skip it on this pass. Salvage is deferred through SalvagePending.
    if (active == 1 && (tag.m_128451_("AsylumLayoutVersion") != 3
        || tag.m_128451_("AsylumPuzzleVersion") != AsylumPuzzle.VERSION)) {
      player.m_6915_();
      StructureRecovery.collect(player, origin);
      Challenges.clearGuardians(player.m_284548_(), player.m_20148_());
      ChallengeStructure.build(player.m_284548_(), origin, 1);
      AsylumPuzzle.upgrade(player);
      tag.m_128405_("HospitalVersion", AsylumWard.VERSION);
      tag.m_128405_("AsylumLayoutVersion", 3);
      tag.m_128405_("DecorVersion1", HorrorDecor.VERSION);
      tag.m_128379_("SalvagePending", true);
      data.m_77762_();
      player.m_8999_(player.m_284548_(), origin.m_123341_() + .5, origin.m_123342_(),
          origin.m_123343_() + 19.5, 180, 0); player.f_19789_ = 0;
      Challenges.spawnGuardian(player, 1, origin);
      Challenges.tell(player, "The asylum now has an upper floor. Read the "
          + "basement Oracle, set the upstairs dials and open the chest beside them. Your run "
          + "code, belongings and permanent progress are safe.");
    }
    // When only the hospital version is out of date, just the Oracle sign is refreshed and the
    // rest of the asylum is left as built.
    if (active == 1 && tag.m_128451_("HospitalVersion") != AsylumWard.VERSION) {
      AsylumWard.refreshOracleSign(player.m_284548_(), origin);
      tag.m_128405_("HospitalVersion", AsylumWard.VERSION);
      data.m_77762_();
    }
    if (active == 2 && tag.m_128451_("ManorDetailsVersion") != WitchManor.DETAILS_VERSION) {
      WitchManor.details(player.m_284548_(), origin);
      tag.m_128405_("ManorDetailsVersion", WitchManor.DETAILS_VERSION);
      data.m_77762_();
    }
    // Deferred salvage runs on a 40-tick boundary, and the flag is then removed so it runs once.
    if (player.f_19797_ % 40 == 0 && tag.m_128471_("SalvagePending")) {
      StructureRecovery.collect(player, origin);
      tag.m_128473_("SalvagePending");
      data.m_77762_();
    }
    if (active == 0 && tag.m_128451_("HouseVersion") != ButcherHouse.VERSION) {
      // A player inside the outdated house is sent out; their next entry uses
      // the new layout.
      Challenges.abandon(player);
      Challenges.tell(player, "The Butcher's House has changed. "
          + "Enter its portal again to explore the restored house. Your earlier progress is safe.");
      // Returning here skips the bounds check and the refreshes for a player who has just been
      // sent out.
      return;
    }
    if (active == 0 && tag.m_128451_("HouseNotesVersion") != ButcherHouse.NOTES_VERSION) {
      ButcherHouse.refreshNotes(player.m_284548_(), origin);
      tag.m_128405_("HouseNotesVersion", ButcherHouse.NOTES_VERSION);
      data.m_77762_();
    }
    // Leaving the instance box abandons the run: more than 25 blocks from the origin in x, more
    // than 29 in z, or outside the range from 8 below to 16 above the origin height. For example,
    // standing at origin y-9 ends the challenge.
    if (Math.abs(player.m_20185_() - origin.m_123341_()) > 25
        || Math.abs(player.m_20189_() - origin.m_123343_()) > 29
        || player.m_20186_() < origin.m_123342_() - 8 || player.m_20186_() > origin.m_123342_() + 16) {
      Challenges.abandon(player);
      return;
    }
    // Decor, doors and entrance each keep a version key per challenge, such as DecorVersion2, so
    // each instance is updated once whenever that code's version changes.
    if (tag.m_128451_("DecorVersion" + active) != HorrorDecor.VERSION) {
      HorrorDecor.apply(player.m_284548_(), origin, active);
      tag.m_128405_("DecorVersion" + active, HorrorDecor.VERSION);
      data.m_77762_();
    }
    if (tag.m_128451_("DoorsVersion" + active) != InstanceDoors.VERSION) {
      InstanceDoors.apply(player.m_284548_(), origin, active);
      tag.m_128405_("DoorsVersion" + active, InstanceDoors.VERSION);
      data.m_77762_();
    }
    if (tag.m_128451_("EntranceVersion" + active) != InstanceEntrance.VERSION) {
      InstanceEntrance.apply(player.m_284548_(), origin, active);
      tag.m_128405_("EntranceVersion" + active, InstanceEntrance.VERSION);
      data.m_77762_();
    }
    if (active == 1 && tag.m_128451_("AsylumPartitionsVersion") != AsylumPartitions.VERSION) {
      AsylumPartitions.apply(player.m_284548_(), origin);
      // A player left inside the new partitions is moved back to the entrance.
      if (!player.m_284548_().m_45786_(player)) {
        player.m_8999_(player.m_284548_(), origin.m_123341_() + .5, origin.m_123342_(),
            origin.m_123343_() + 19.5, 180, 0); player.f_19789_ = 0;
      }
      tag.m_128405_("AsylumPartitionsVersion", AsylumPartitions.VERSION);
      data.m_77762_();
    }
    // The atmosphere code receives the same tag, so any changes it makes share this player's saved
    // state.
    GhostAtmosphere.tick(player, tag);
    long now = player.m_284548_().m_46467_();
    // A missing NextScare reads as 0, so the first scare in a new instance fires at once.
    if (now >= tag.m_128454_("NextScare")) {
      // Stronger atmosphere shortens the delay until the next scare.
      AdventureData.Difficulty difficulty = data.runDifficulty(player.m_20148_());
      // The delay is 240 divided by the atmosphere factor, cut to an int, plus a random 0 to 179
      // ticks. With an atmosphere of 2.0 it is 120 to 299 ticks.
      int delay = (int) (240.0 / difficulty.atmosphere) + player.m_217043_().m_188503_(180);
      tag.m_128356_("NextScare", now + delay); data.m_77762_();
      // The laugh has one chance in three, and only while the player is no more than 16 blocks
      // past the origin in z.
      if (player.m_20189_() <= origin.m_123343_() + 16 && player.m_217043_().m_188503_(3) == 0)
        HorrorSounds.laugh(player);
      // The ambient sound and particle type are picked by challenge index; Nightmare sends 30
      // particles instead of 10 and adds a hidden 50-tick effect.
      player.m_6330_(active == 0 ? SoundEvents.f_12626_
          : active == 1 ? SoundEvents.f_11689_.m_203334_() : SoundEvents.f_12404_,
          SoundSource.AMBIENT, .4F, .5F + player.m_217043_().m_188501_() * .25F);
      player.f_8906_.m_9829_(new ClientboundLevelParticlesPacket(active == 2
          ? ParticleTypes.f_123771_ : ParticleTypes.f_123783_, false, player.m_20185_(), player.m_20186_() + 1,
          player.m_20189_(), 2, 1, 2, .01F, difficulty == AdventureData
              .Difficulty.NIGHTMARE ? 30 : 10));
      if (difficulty == AdventureData.Difficulty.NIGHTMARE)
        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 50, 0, true, false));
    }
    // Only multiples of 20 reach this point, so both offsets occur: at tick 120k the lamp is
    // cleared, and at 120k+20 a lit lantern is placed. Both use the same row, because
    // (120k+20)/120 is still k.
    if ((player.f_19797_ % 120 == 0)
        || (player.f_19797_ % 120 == 20)) {
      // Rows cycle by z offset: challenge 0 uses -20, -8, 4 and 15, challenge 2 uses -18, -6, 6
      // and 18, and challenge 1 steps through -20 to 20 in tens. For example, tick 360 in
      // challenge 1 gives 3*10-20=10.
      int row = active == 0 ? new int[]{-20, -8, 4, 15}[(player.f_19797_ / 120) % 4]
          : active == 2 ? new int[]{-18, -6, 6, 18}[(player.f_19797_ / 120) % 4]
          : ((player.f_19797_ / 120) % 5) * 10 - 20;
      // The lamp sits 9 blocks above the origin in the manor and 3 above it in the other
      // challenges.
      BlockPos lamp = origin.m_7918_(0, active == 2 ? 9 : 3, row);
      player.m_284548_().m_7731_(lamp, player.f_19797_ % 120 == 0
          ? Blocks.f_50016_.m_49966_()
          : Blocks.f_50682_.m_49966_()
              .m_61124_(LanternBlock.f_153459_, true), 18);
    }
  }

  /**
   * The checks run in order and the first two return, so an item that matches several is handled
   * by the first match.
   */
  @SubscribeEvent
  public static void toss(ItemTossEvent event) {
    // Parchment and the invitation cannot be dropped during a challenge, unless the inventory has
    // no room to take them back: then the toss goes ahead so they are not lost.
    if (event.getPlayer() instanceof ServerPlayer player
        && (event.getEntity().m_32055_().m_150930_(ThreeCurses.PARCHMENT.get())
            || event.getEntity().m_32055_().m_150930_(ThreeCurses.INVITATION.get()))
        && Challenges.active(player)) {
      // Adding the stack back succeeds only when the inventory has room, and only then is the toss
      // cancelled.
      if (player.m_150109_().m_36054_(event.getEntity().m_32055_())) event.setCanceled(true);
      return;
    }
    if (event.getPlayer() instanceof ServerPlayer player
        && WitchRitual.ingredient(event.getEntity().m_32055_())) {
      ItemStack stack = event.getEntity().m_32055_();
      // If it does not fit, the toss goes ahead and the dropped item is tagged with this player's
      // UUID.
      if (player.m_150109_().m_36054_(stack)) event.setCanceled(true);
      else event.getEntity().m_32052_(player.m_20148_()); return;
    }
    // A tossed gem never stays on the ground: it either goes back into the inventory or is stored
    // in the Recovery list, and the toss is cancelled in both cases.
    if (event.getPlayer() instanceof ServerPlayer p && Challenges.isGem(event.getEntity().m_32055_())) {
      ItemStack stack = event.getEntity().m_32055_();
      if (p.m_150109_().m_36054_(stack))
        event.setCanceled(true);
      else {
        // If the gem cannot go back into the inventory, store it as a recovery
        // item so it is not lost.
        AdventureData data = AdventureData.get(p.m_284548_());
        CompoundTag tag = data.player(p.m_20148_());
        // Type 10 asks for a list of compound tags; a missing key gives an empty list, so the
        // first stored gem starts the list.
        ListTag recovery = tag.m_128437_("Recovery", 10);
        // The stack is saved as NBT, and the list is written back under the same key.
        recovery.add(stack.m_41739_(new CompoundTag())); tag.m_128365_("Recovery", recovery);
        data.m_77762_(); event.setCanceled(true);
      }
      Challenges.tell(p, "Cursed gems are bound to you. Offer them at the altar.");
    }
  }

  @SubscribeEvent
  public static void interact(PlayerInteractEvent.RightClickBlock event) {
    // Chests and the mod's own blocks in the Hall react to clicks without using
    // the held item.
    BlockState target = event.getLevel().m_8055_(event.getPos());
    if (event.getLevel().m_46472_().equals(Hall.DIMENSION)
        && (target.m_60713_(Blocks.f_50087_) || target.m_60734_() instanceof ChallengeBlock
        || target.m_60734_() instanceof AsylumPuzzleBlock
        || target.m_60734_() instanceof WitchRitualBlock
        || target.m_60734_() instanceof GemAltarBlock
        || target.m_60734_() instanceof CurseBrazierBlock
        || target.m_60734_() instanceof ThreeCurses.HallBlock)) {
      event.setUseBlock(Event.Result.ALLOW); event.setUseItem(Event.Result.DENY);
    }
    // Everything after the block-use rules applies only to server players who are in the Hall.
    if (!(event.getEntity() instanceof ServerPlayer player)
        || !player.m_9236_().m_46472_().equals(Hall.DIMENSION)) return;
    // When the house or the house chest menu handles the click, the event is cancelled with a
    // success result so nothing else reacts to it.
    if (ButcherHouse.interact(player, event.getPos())
        || HouseChestMenu.open(player, event.getPos())) {
      event.setCanceled(true); event.setCancellationResult(InteractionResult.SUCCESS); return;
    }
    // Block entity blocks (except signs and braziers), beds, candles, cakes and
    // respawn anchors cannot be used here.
    Block b = player.m_9236_().m_8055_(event.getPos()).m_60734_();
    if ((b instanceof EntityBlock && !(b instanceof SignBlock)
        && !(b instanceof CurseBrazierBlock))
        || b instanceof BedBlock || b instanceof CandleBlock
        || b instanceof CakeBlock
        || b instanceof RespawnAnchorBlock)
      event.setCanceled(true);
  }

  @SubscribeEvent
  public static void useItem(PlayerInteractEvent.RightClickItem event) {
    // Inside the Hall, any bucket and the two listed items are blocked from use.
    if (!event.getLevel().m_46472_().equals(Hall.DIMENSION)) return;
    if (event.getItemStack().m_41720_() instanceof BucketItem || event.getItemStack().m_150930_(Items.f_42584_)
        || event.getItemStack().m_150930_(Items.f_42730_))
      event.setCanceled(true);
  }

  /**
   * In the Hall, players cannot hurt each other, and a guardian can only hurt, or be hurt by, the
   * player whose UUID matches its owner(). The attacker is the source entity, so damage with no
   * attacking player or guardian passes through.
   */
  @SubscribeEvent
  public static void hurt(LivingAttackEvent event) {
    if (!event.getEntity().m_9236_().m_46472_().equals(Hall.DIMENSION)) return;
    var source = event.getSource().m_7639_();
    if (event.getEntity() instanceof ServerPlayer && source instanceof ServerPlayer) event.setCanceled(true);
    if (event.getEntity() instanceof Guardian guardian && source instanceof ServerPlayer player && !player.m_20148_().equals(guardian.owner())) event.setCanceled(true);
    if (event.getEntity() instanceof ServerPlayer player && source instanceof Guardian guardian && !player.m_20148_().equals(guardian.owner())) event.setCanceled(true);
  }
}
