// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.entity.item;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;

public class ItemEntity extends Entity {
    private ItemStack stack = ItemStack.f_41583_;
    private UUID thrower, owner;
    private int pickupDelay, age;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level);
        m_6034_(x, y, z);
        this.stack = stack;
    }
    @Override protected void m_8097_() {}
    public ItemStack m_32055_() { return stack; }
    public void m_32052_(UUID id) { thrower = id; }
    public void m_266426_(UUID id) { owner = id; }
    public void m_32010_(int ticks) { pickupDelay = ticks; }

    /**
     * Minecraft's item entity also moves, merges with nearby item entities and first calls the
     * Forge onEntityItemUpdate hook each tick; this stub does none of these, only aging, the
     * pickup delay and pickup.
     */
    @Override public void m_8119_() {
        super.m_8119_();
        if (m_9236_() == null || m_9236_().f_46443_ || m_213877_()) return;
        if (stack.m_41619_() || ++age >= 6000) { m_146870_(); return; }
        if (pickupDelay > 0) { pickupDelay--; return; }
        AABB box = m_20191_();
        box = new AABB(box.f_82288_ - 1, box.f_82289_ - 0.5, box.f_82290_ - 1, box.f_82291_ + 1, box.f_82292_ + 0.5, box.f_82293_ + 1);
        for (ServerPlayer p : m_9236_().m_45976_(ServerPlayer.class, box)) {
            if (!p.m_6084_() || p.m_5833_()) continue;
            if (owner != null && !owner.equals(p.m_20148_())) continue;
            if (MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(p, this))) continue;
            if (stack.m_41619_()) { m_146870_(); return; }
            String name = stack.m_41786_().getString(); int before = stack.m_41613_();
            p.m_150109_().m_36054_(stack);
            // Minecraft prints nothing on pickup; this stub logs each pickup to standard output.
            if (stack.m_41613_() < before) System.out.println("[pickup] " + name + " x" + (before - stack.m_41613_()));
            if (stack.m_41619_()) { m_146870_(); return; }
        }
    }

    @Override protected void m_7380_(CompoundTag tag) {
        tag.m_128365_("Item", stack.m_41739_(new CompoundTag()));
        if (thrower != null) tag.m_128362_("Thrower", thrower);
        if (owner != null) tag.m_128362_("Owner", owner);
        tag.m_128405_("PickupDelay", pickupDelay);
        tag.m_128405_("Age", age);
    }
    @Override protected void m_7378_(CompoundTag tag) {
        stack = ItemStack.m_41712_(tag.m_128469_("Item"));
        thrower = tag.m_128403_("Thrower") ? tag.m_128342_("Thrower") : null;
        owner = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        pickupDelay = tag.m_128451_("PickupDelay"); age = tag.m_128451_("Age");
    }
}
