// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    public static final EntityType<Player> f_20532_ = EntityType.Builder.<Player>m_20704_((t, l) -> null, net.minecraft.world.entity.MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20712_("minecraft:player");
    private final GameProfile profile;
    private final Inventory inventory;
    public final InventoryMenu f_36095_;
    public AbstractContainerMenu f_36096_;
    protected boolean creative, spectator;

    protected Player(Level level, GameProfile profile) {
        super(f_20532_, level);
        this.profile = profile;
        m_20084_(profile.getId());
        inventory = new Inventory(this);
        f_36095_ = new InventoryMenu(inventory, true, this);
        f_36096_ = f_36095_;
    }
    public GameProfile m_36316_() { return profile; }
    public Inventory m_150109_() { return inventory; }
    public void m_6915_() {
        if (f_36096_ != f_36095_) f_36096_.m_6877_(this);
        f_36096_ = f_36095_;
    }
    public boolean m_7500_() { return creative; }
    public boolean m_5833_() { return spectator; }

    @Override public ItemStack m_6844_(EquipmentSlot slot) { return m_150109_().get(slot); }
    @Override public void m_8061_(EquipmentSlot slot, ItemStack stack) { m_150109_().set(slot, stack); }
    /**
     * Only the inventory tick runs here; Minecraft's player step also touches nearby entities,
     * which is how it picks up items, while in this stub the item entity's own tick does that.
     */
    @Override public void m_8107_() { inventory.tick(); }

    @Override protected void m_5907_(List<ItemEntity> drops) {
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack s = inventory.m_8020_(i);
            if (s.m_41619_()) continue;
            inventory.m_6836_(i, ItemStack.f_41583_);
            ItemEntity e = dropStack(s); e.m_32010_(40); e.m_32052_(m_20148_()); drops.add(e);
        }
    }

    /**
     * Minecraft's player also saves experience and abilities here.
     */
    @Override protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("Inventory", inventory.m_36026_(new ListTag()));
        tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
    }
    @Override protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        inventory.m_36035_(tag.m_128437_("Inventory", 10));
        inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
    }
}
