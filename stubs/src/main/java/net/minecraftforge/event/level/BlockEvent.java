// Stand-in for the Forge host: written from the mod's calls.
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public class BlockEvent extends Event {
    private final Level level;
    private final BlockPos pos;

    public BlockEvent(Level level, BlockPos pos) { this.level = level; this.pos = pos; }

    public Level getLevel() { return level; }

    public BlockPos getPos() { return pos; }


    /** Posted before a player breaks a block; cancelling keeps the block. */
    public static class BreakEvent extends BlockEvent {
        private final Player player;

        public BreakEvent(Level level, BlockPos pos, Player player) { super(level, pos); this.player = player; }

        public Player getPlayer() { return player; }
    }

    /** Posted after an entity placed a block (the new state); cancelling takes the placement back. */
    public static class EntityPlaceEvent extends BlockEvent {
        private final Entity entity;

        public EntityPlaceEvent(Level level, BlockPos pos, Entity entity) { super(level, pos); this.entity = entity; }

        public Entity getEntity() { return entity; }
    }
}
