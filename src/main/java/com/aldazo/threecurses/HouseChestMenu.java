/*
 * Shows a three-row chest screen backed by a scratch container that holds at most the run's gem in
 * slot 13, while the real chest block entity is returned from m_39261_, gets m_5856_ on
 * construction and gets m_5785_ on close. open checks the level, run, chest position, distance and
 * lock state from the player's AdventureData tag, records which house chest was opened, then opens
 * the menu. The menu keeps the level and RunId from construction so m_6875_ turns false once
 * either changes, and the gem leaves the display only after Challenges.cache accepts it.
 */
package com.aldazo.threecurses;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.Vec3;

/** A chest screen whose only inventory action is taking the run's gem from the middle slot. */
public final class HouseChestMenu extends ChestMenu {
  private final ServerPlayer owner;
  private final BlockPos pos;
  /**
   * RunId at construction; m_6875_ rejects the menu once the live tag holds a different one.
   */
  private final UUID run;
  private final ChestBlockEntity chest;
  /**
   * Scratch grid shown to the player; the chest's own items never appear in it.
   */
  private final SimpleContainer display;
  private final int level;

  private HouseChestMenu(
      int id,
      Inventory inventory,
      ServerPlayer owner,
      BlockPos pos,
      ChestBlockEntity chest,
      SimpleContainer display) {
    // Three rows of nine match the 27-slot display built in open, whose middle slot is 13.
    super(MenuType.f_39959_, id, inventory, display, 3);
    this.owner = owner;
    this.pos = pos;
    this.chest = chest;
    this.display = display;
    this.level =
        AdventureData.get(owner.m_284548_())
            .player(owner.m_20148_())
            .m_128451_("Active");
    this.run =
        AdventureData.get(owner.m_284548_()).player(owner.m_20148_()).m_128342_("RunId");
    // Paired with chest.m_5785_ in m_6877_, with the owner here and the closing player there.
    chest.m_5856_(owner);
  }

  @Override
  public Container m_39261_() {
    // Returns the chest block entity rather than the display, so callers of this method get the
    // real chest while the grid shows only the gem.
    return chest;
  }

  /** Opens a chest of the player's current run; returns false for any other chest. */
  public static boolean open(ServerPlayer player, BlockPos pos) {
    if (player.m_5833_() || !player.m_9236_().m_46472_().equals(Hall.DIMENSION)) return false;
    AdventureData data = AdventureData.get(player.m_284548_());
    CompoundTag tag = data.player(player.m_20148_());
    int level = tag.m_128451_("Active");
    // Only levels 0 to 2 have chests, and a tag without RunId has no run to open.
    if (level < 0 || level > 2 || !tag.m_128403_("RunId")) return false;
    BlockPos origin = Challenges.origin(data, player.m_20148_(), level);
    // Level 0 asks ButcherHouse which of its chests this is; levels 1 and 2 have one cache chest
    // with index 0, and any other position gives -1 and is refused below.
    int index =
        level == 0
            ? ButcherHouse.chestIndex(origin, pos)
            : pos.equals(Challenges.cachePos(origin, level)) ? 0 : -1;
    if (index < 0 || player.m_20238_(Vec3.m_82512_(pos)) > 36.0D) return false;
    if (!player.m_9236_().m_8055_(pos).m_60713_(Blocks.f_50087_)
        || !(player.m_9236_().m_7702_(pos) instanceof ChestBlockEntity chest)) return false;
    // The noise is emitted before the lock checks, so trying a locked Soul Chest or sealed Shadow
    // Chest is also heard.
    ButcherHearing.emit(player, Vec3.m_82512_(pos), ButcherHearing.Noise.CHEST);
    if (level == 1 && !tag.m_128471_("AsylumUnlocked")) {
      Challenges.tell(
          player,
          "The Soul Chest is locked. Set the three dials beside it to match the basement Oracle,"
              + " from left to right.");
      // Returning true with only a message means the click counts as handled although no menu
      // opens.
      return true;
    }
    if (level == 2 && tag.m_128451_("RitualPhase") != 2) {
      Challenges.tell(player, "The Shadow Chest is sealed until the ritual is complete.");
      return true;
    }
    if (level == 0) {
      // Sets this chest's bit: opening chest 2 ORs in 4, so a mask of 1 becomes 5.
      tag.m_128405_("HouseOpenedMask", tag.m_128451_("HouseOpenedMask") | (1 << index));
    }
    data.m_77762_();
    SimpleContainer display = new SimpleContainer(27);
    // The gem shows only while CacheTaken is unset; at level 0 only in the chest whose index
    // equals HouseGemChest, at levels 1 and 2 in the single cache chest.
    if ((level > 0 || index == tag.m_128451_("HouseGemChest")) && !tag.m_128471_("CacheTaken")) {
      display.m_6836_(13, new ItemStack(Challenges.gem(level)));
    }
    String title =
        level == 2
            ? "Shadow Reliquary"
            : level == 1 ? "Unlocked Soul Chest" : index == 0 ? "Cellar Chest" : index == 1 ? "Ground-floor Chest" : "Upstairs Chest";
    player.m_5893_(
        new SimpleMenuProvider(
            (id, inventory, menuPlayer) -> new HouseChestMenu(id, inventory, player, pos, chest, display),
            Component.m_237113_(title)));
    return true;
  }

  /** Valid only while the owner stays near the same chest in the same run and stage. */
  @Override
  public boolean m_6875_(Player player) {
    if (player != owner
        || !player.m_6084_()
        || !player.m_9236_().m_46472_().equals(Hall.DIMENSION)
        || player.m_20238_(Vec3.m_82512_(pos)) > 64.0D) return false;
    CompoundTag tag = AdventureData.get(owner.m_284548_()).player(owner.m_20148_());
    // Repeats the lock rules from open and also requires the block entity at pos to be the same
    // object the menu was built with.
    return tag.m_128451_("Active") == level
        && (level != 1 || tag.m_128471_("AsylumUnlocked"))
        && (level != 2 || tag.m_128451_("RitualPhase") == 2)
        && tag.m_128403_("RunId")
        && tag.m_128342_("RunId").equals(this.run)
        && player.m_9236_().m_7702_(pos) == chest;
  }

  /** Shift-clicking never moves items. */
  @Override
  public ItemStack m_7648_(Player player, int slot) {
    return ItemStack.f_41583_;
  }

  @Override
  public void m_150399_(int slot, int button, ClickType type, Player player) {
    // No super call follows, so a click changes nothing except the gem slot below; clicks by
    // anyone but the owner are ignored.
    if (player != owner) return;
    if (!m_6875_(player)) {
      player.m_6915_();
      return;
    }
    // Only a pickup or quick move on a non-empty slot 13 counts, and the slot is cleared only when
    // Challenges.cache returns true, so a refused claim leaves the gem shown.
    if (slot == 13
        && (type == ClickType.PICKUP || type == ClickType.QUICK_MOVE)
        && !display.m_8020_(13).m_41619_()
        && Challenges.cache(owner, pos)) {
      display.m_6836_(13, ItemStack.f_41583_);
      m_38946_();
    }
  }

  @Override
  public void m_6877_(Player player) {
    super.m_6877_(player);
    chest.m_5785_(player);
    if (player == owner) {
      // Closing makes the same noise as opening, but only when the owner closes it.
      ButcherHearing.emit(owner, Vec3.m_82512_(pos), ButcherHearing.Noise.CHEST);
    }
  }
}
