// Stand-in for the Forge host: written from the mod's calls.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

/** A player's click; cancelling stops the vanilla action and the host answers getCancellationResult(). */
public class PlayerInteractEvent extends PlayerEvent {
    private final InteractionHand hand;
    private final BlockPos pos;
    private InteractionResult cancellationResult = InteractionResult.PASS;

    public PlayerInteractEvent(Player player, InteractionHand hand, BlockPos pos) {
        super(player); this.hand = hand; this.pos = pos;
    }

    public Level getLevel() { return getEntity().m_9236_(); }

    public BlockPos getPos() { return pos; }


    public ItemStack getItemStack() { return getEntity().m_21120_(hand); }

    public InteractionResult getCancellationResult() { return cancellationResult; }

    public void setCancellationResult(InteractionResult result) { cancellationResult = result; }

    /** Right-click on a block: the block's use and the held item's use can each be allowed or denied. */
    public static class RightClickBlock extends PlayerInteractEvent {
        private Event.Result useBlock = Event.Result.DEFAULT;
        private Event.Result useItem = Event.Result.DEFAULT;

        public RightClickBlock(Player player, InteractionHand hand, BlockPos pos) { super(player, hand, pos); }


        public Event.Result getUseBlock() { return useBlock; }

        public Event.Result getUseItem() { return useItem; }

        public void setUseBlock(Event.Result result) { useBlock = result; }

        public void setUseItem(Event.Result result) { useItem = result; }
    }

    /** Right-click with the held item, not aimed at a block. */
    public static class RightClickItem extends PlayerInteractEvent {
        public RightClickItem(Player player, InteractionHand hand) { super(player, hand, player.m_20183_()); }
    }

    /** Left-click on a block; START is the first click of a dig. */
    public static class LeftClickBlock extends PlayerInteractEvent {
        public enum Action { START, STOP, ABORT }

        private final Action action;

        public LeftClickBlock(Player player, BlockPos pos, Action action) {
            super(player, InteractionHand.MAIN_HAND, pos); this.action = action;
        }

        public Action getAction() { return action; }
    }
}
