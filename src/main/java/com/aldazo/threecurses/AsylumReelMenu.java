/*
 * Shows the Oracle machine's three reels in a three-row chest window where no item can be moved,
 * and reveals the player's combination after a short spin. The spin advances in m_38946_, which
 * the server calls repeatedly while the window is open; after 30 calls the clue-read flag is saved
 * and the real order is shown. Validity is rechecked on every click and every step, so a player
 * who walks away, loses ownership or starts a new run stops the spin and has their clicks closed
 * off.
 */
package com.aldazo.threecurses;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** A 27-slot chest menu whose three reels spin and then reveal this attempt's dial order. */
public final class AsylumReelMenu extends ChestMenu {
    /**
     * run is the RunId captured at opening; a later run with a different id makes the menu
     * invalid.
     */
    private final ServerPlayer owner; private final BlockPos pos; private final UUID run;
    /**
     * rolling is -1 when idle and otherwise counts spin steps toward 30.
     */
    private final SimpleContainer reels; private int rolling = -1;
    private AsylumReelMenu(int id, Inventory inv, ServerPlayer p, BlockPos pos, SimpleContainer reels) {
        super(MenuType.f_39959_, id, inv, reels, 3); this.owner = p; this.pos = pos;
        this.reels = reels; this.run = AdventureData.get(p.m_284548_()).player(p.m_20148_())
                .m_128342_("RunId");
        for (int i = 0; i < 27; i++) reels.m_6836_(i, icon(Items.f_42183_, " "));
        reels.m_6836_(22, icon(Items.f_41966_, "Pull the lever - reveal the activation order"));
        // A player who has already read the clue sees the stored order at once; otherwise the spin
        // starts straight away with rolling at 0.
        if (AdventureData.get(p.m_284548_()).player(p.m_20148_()).m_128471_("AsylumClueRead")) {
            show(AsylumPuzzle.order(AdventureData.get(p.m_284548_()).player(p.m_20148_())));
            reels.m_6836_(22, icon(Items.f_41966_, "Spin again - same combination this attempt"));
        } else { for (int slot : new int[]{11, 13, 15}) reels.m_6836_(slot,
                icon(Items.f_42516_, "Reels spinning...")); rolling = 0; }
    }
    static void open(ServerPlayer p, BlockPos pos) {
        // Each opening gets a fresh container and menu, so an unfinished spin is lost when the
        // window closes.
        p.m_5893_(new SimpleMenuProvider((id, inv, player) -> new AsylumReelMenu(id, inv, p, pos,
                new SimpleContainer(27)), Component.m_237113_("Morgue Oracle | Three Reels")));
        CompoundTag n = AdventureData.get(p.m_284548_()).player(p.m_20148_());
        if (n.m_128471_("AsylumClueRead")) { Challenges.tell(p, "Dial combination: "
                + AsylumPuzzle.combination(n) + ". Read the reels from left to right."); }
        else { Challenges.tell(p, "The reels are spinning. Keep this window open to reveal your activation order.");
            p.m_6330_(SoundEvents.f_12088_, SoundSource.BLOCKS, .7F, .7F); } }
    private static ItemStack icon(net.minecraft.world.item.Item item, String name) {
        ItemStack s = new ItemStack(item); s.m_41714_(Component.m_237113_(name)); return s; }
    private void show(int[] symbols) { for (int i = 0; i < 3; i++)
        reels.m_6836_(11 + i * 2, icon(symbols[i] == 0 ? Items.f_42206_ : symbols[i] == 1
                ? Items.f_42692_ : Items.f_42686_, (i + 1) + ". " + AsylumPuzzle.NAMES[symbols[i]])); }
    /**
     * Valid only for the opening player, while they still own the machine and their run id is
     * unchanged.
     */
    public boolean m_6875_(Player p) { return p == owner && AsylumPuzzle.owns(owner, pos, true, 0)
            && AdventureData.get(owner.m_284548_()).player(owner.m_20148_()).m_128342_("RunId").equals(run); }
    /**
     * Shift-clicking moves nothing.
     */
    public ItemStack m_7648_(Player p, int slot) { return ItemStack.f_41583_; }
    /**
     * Super is never called, so no click moves an item; a click in an invalid menu closes it.
     */
    public void m_150399_(int slot, int button, ClickType type, Player p) {
        if (!m_6875_(p)) { p.m_6915_(); return; }
        // The lever slot starts a spin only while idle; clicking it mid-spin does nothing.
        if (slot == 22 && (type == ClickType.PICKUP || type == ClickType.QUICK_MOVE) && rolling < 0) {
            rolling = 0; ButcherHearing.emit(owner, net.minecraft.world.phys.Vec3.m_82512_(pos),
                    ButcherHearing.Noise.KNOCK);
            owner.m_6330_(SoundEvents.f_12088_, SoundSource.BLOCKS, .7F, .7F); } }
    @Override
    public void m_38946_() { if (rolling >= 0 && m_6875_(owner)) { rolling++;
        // offset is rolling / 2, so the reels step every two calls; rolling 5 gives offset 2 and
        // shows 2, 0, 1.
        if (rolling < 30) { int offset = rolling / 2; show(new int[]{offset % 3, (offset + 1) % 3,
                    (offset + 2) % 3}); }
        else { AdventureData d = AdventureData.get(owner.m_284548_()); CompoundTag n = d.player(owner.m_20148_());
            n.m_128379_("AsylumClueRead", true); d.m_77762_(); show(AsylumPuzzle.order(n)); rolling = -1;
            reels.m_6836_(22, icon(Items.f_41966_, "Spin again - same combination this attempt"));
            Challenges.tell(owner, "Dial combination: " + AsylumPuzzle.combination(n)
                    + ". Upstairs, turn the three dials beside the Soul Chest to match from left to right.");
            owner.m_6330_(SoundEvents.f_144243_, SoundSource.BLOCKS, .8F, 1.2F); } } super.m_38946_(); }
}
