/*
 * Keeps structure building in the Hall dimension from spilling item entities, and gathers loose
 * items near an instance into the player's "Recovery" list. While withoutDrops runs a build on a
 * thread, generatedDrop cancels every item entity joining a server-side Hall level. collect copies
 * matching items near an origin into the player's stored list and removes them.
 */
package com.aldazo.threecurses;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = ThreeCurses.ID)
public final class StructureRecovery {
    /**
     * Depth counter per thread, so nested withoutDrops calls keep drops blocked until the
     * outermost call finishes.
     */
    private static final ThreadLocal<Integer> BUILD_DEPTH = ThreadLocal.withInitial(() -> 0);

    static void withoutDrops(Runnable build) {
        BUILD_DEPTH.set(BUILD_DEPTH.get() + 1);
        // The finally block restores the depth even if the build throws, so drops are not blocked
        // forever.
        try { build.run(); } finally { BUILD_DEPTH.set(BUILD_DEPTH.get() - 1); }
    }

    @SubscribeEvent
    public static void generatedDrop(EntityJoinLevelEvent e) {
        if (!e.getLevel().f_46443_ && e.getLevel().m_46472_().equals(Hall.DIMENSION)
                && BUILD_DEPTH.get() > 0 && e.getEntity() instanceof ItemEntity) e.setCanceled(true);
    }

    static void collect(ServerPlayer p, BlockPos o) {
        ServerLevel l = Hall.level(p);
        AdventureData d = AdventureData.get(l);
        CompoundTag n = d.player(p.m_20148_());
        ListTag recovery = n.m_128437_("Recovery", 10);
        int count = 0;
        for (ItemEntity item : l.m_45976_(ItemEntity.class,
                new AABB(o.m_7918_(-23, -8, -27), o.m_7918_(24, 26, 28)))) {
            CompoundTag tag = item.m_20240_(new CompoundTag());
            // Skips items whose saved "Owner" or "Thrower" is another player, and skips gems.
            if ((tag.m_128403_("Owner") && !tag.m_128342_("Owner").equals(p.m_20148_()))
                    || (tag.m_128403_("Thrower") && !tag.m_128342_("Thrower").equals(p.m_20148_()))
                    || Challenges.isGem(item.m_32055_())) continue;
            // Stores a copy of the stack as a tag before removing the entity.
            recovery.add(item.m_32055_().m_41777_().m_41739_(new CompoundTag()));
            item.m_146870_(); count++;
        }
        // Storage is only marked changed, and the player only told, when at least one item was
        // taken.
        if (count > 0) {
            n.m_128365_("Recovery", recovery); d.m_77762_();
            Challenges.tell(p, "Loose items from this instance are safe with The Keeper. Use Restore Gems to recover your belongings.");
        }
    }
}
