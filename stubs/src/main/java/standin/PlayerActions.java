// Stand-in for the Minecraft host: what a player does, as plain methods (used by the console and tests).
package standin;

import java.util.Comparator;
import java.util.Locale;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class PlayerActions {
    private final Host host;
    public PlayerActions(Host host) { this.host = host; }
    private ServerPlayer p() { return host.player; }
    private static void out(String s) { System.out.println(s); }

    public int command(String line) { return host.server.m_129892_().m_230957_(new CommandSourceStack(host.server, p()), line); }
    public void waitTicks(int n) { host.tick(n); }

    public boolean give(String id, int count) {
        Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(id));
        if (item == null) { out("[give] unknown item " + id); return false; }
        ItemStack stack = new ItemStack(item, count);
        String name = stack.m_41786_().getString();
        p().m_150109_().m_36054_(stack);
        out("[give] " + name + " x" + (count - stack.m_41613_()));
        return stack.m_41619_();
    }

    public InteractionResult use() {
        ServerPlayer p = p(); InteractionHand hand = InteractionHand.MAIN_HAND;
        var event = new PlayerInteractEvent.RightClickItem(p, hand);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        ItemStack held = p.m_21120_(hand);
        if (held.m_41619_()) return InteractionResult.PASS;
        var r = held.m_41720_().m_7203_(p.m_9236_(), p, hand);
        if (r.m_19095_() != held) p.m_21008_(hand, r.m_19095_());
        if (Host.clientTick != null) net.minecraft.client.Minecraft.m_91087_().use(hand);
        return r.m_19089_();
    }

    public InteractionResult click(int x, int y, int z) {
        ServerPlayer p = p(); InteractionHand hand = InteractionHand.MAIN_HAND; BlockPos pos = new BlockPos(x, y, z);
        var event = new PlayerInteractEvent.RightClickBlock(p, hand, pos);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        BlockState state = p.m_9236_().m_8055_(pos);
        if (event.getUseBlock() != net.minecraftforge.eventbus.api.Event.Result.DENY) {
            InteractionResult r = state.m_60734_().m_6227_(state, p.m_9236_(), pos, p, hand, new BlockHitResult());
            if (r != InteractionResult.PASS) return r;
        }
        if (event.getUseItem() == net.minecraftforge.eventbus.api.Event.Result.DENY) return InteractionResult.PASS;
        ItemStack held = p.m_21120_(hand);
        if (held.m_41720_() instanceof BlockItem bi) {
            // The block always goes one position above the clicked block, whatever side was
            // clicked, unlike Minecraft, which places it against the face that was hit.
            BlockPos at = pos.m_7494_();
            BlockState placed = bi.m_40614_().m_49966_();
            // Placement here fails unless the target is air, whereas Minecraft also places into
            // replaceable blocks such as tall grass or water.
            if (!p.m_9236_().m_8055_(at).m_60795_()) return InteractionResult.FAIL;
            p.m_9236_().m_7731_(at, placed, 3);
            if (MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(p.m_9236_(), at, p))) {
                p.m_9236_().m_7731_(at, Blocks.f_50016_.m_49966_(), 3);
                out("[place] refused"); return InteractionResult.FAIL;
            }
            if (!p.m_7500_()) held.m_41774_(1);
            out("[place] " + ForgeRegistries.BLOCKS.getKey(bi.m_40614_()) + " at " + at.m_123341_() + " " + at.m_123342_() + " " + at.m_123343_());
            return InteractionResult.SUCCESS;
        }
        return use();
    }

    public boolean hit(int x, int y, int z) {
        return !MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(p(), new BlockPos(x, y, z), PlayerInteractEvent.LeftClickBlock.Action.START));
    }

    public boolean breakBlock(int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z); var level = p().m_9236_(); BlockState state = level.m_8055_(pos);
        if (!hit(x, y, z) || MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, p()))) { out("[break] refused"); return false; }
        // The block is simply set to air: no loot drops and no tool or mining-time checks apply,
        // unlike a survival break in Minecraft.
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        out("[break] " + ForgeRegistries.BLOCKS.getKey(state.m_60734_()));
        return true;
    }

    public InteractionResult talk() {
        Entity e = nearest(8);
        if (e == null) { out("[talk] nobody near"); return InteractionResult.PASS; }
        return e.m_6096_(p(), InteractionHand.MAIN_HAND);
    }
    private Entity nearest(double r) {
        ServerPlayer p = p();
        return p.m_9236_().m_45976_(Entity.class, box(p, r)).stream().filter(e -> e != p && e.m_6084_() && !(e instanceof ItemEntity))
            .min(Comparator.comparingDouble(p::m_20280_)).orElse(null);
    }
    private static AABB box(Entity e, double r) { return new AABB(e.m_20185_() - r, e.m_20186_() - r, e.m_20189_() - r, e.m_20185_() + r, e.m_20186_() + r, e.m_20189_() + r); }

    public void slot(int n) {
        var menu = p().f_36096_;
        if (n < 0 || n >= menu.f_38839_.size()) { out("[slot] no slot " + n); return; }
        menu.m_150399_(n, 0, ClickType.PICKUP, p());
        menu.m_38946_();
    }
    public void close() { p().m_6915_(); }
    public void goTo(double x, double y, double z) { p().m_6034_(x, y, z); p().m_20334_(0, 0, 0); }
    public void hold(int n) { p().m_150109_().f_35977_ = Math.max(0, Math.min(8, n)); }
    public void wear() {
        ItemStack held = p().m_21205_(), head = p().m_6844_(EquipmentSlot.HEAD);
        p().m_8061_(EquipmentSlot.HEAD, held); p().m_8061_(EquipmentSlot.MAINHAND, head);
    }
    public boolean drop() {
        ServerPlayer p = p(); ItemStack held = p.m_21205_();
        if (held.m_41619_()) return false;
        p.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        Vec3 look = p.m_20154_();
        // The item is spawned 1.5 blocks ahead of the look direction and given no velocity, unlike
        // Minecraft, which throws a dropped item forward with motion.
        ItemEntity item = new ItemEntity(p.m_9236_(), p.m_20185_() + look.f_82479_ * 1.5, p.m_20186_() + 1.3, p.m_20189_() + look.f_82481_ * 1.5, held);
        item.m_32010_(40); item.m_32052_(p.m_20148_());
        if (MinecraftForge.EVENT_BUS.post(new ItemTossEvent(item, p))) return false;
        p.m_9236_().m_7967_(item);
        out("[drop] " + held.m_41786_().getString());
        return true;
    }
    public void sneak(boolean on) { p().m_20260_(on); }
    public boolean effect(String id, int ticks, int amplifier) {
        MobEffect e = MobEffects.byId(id);
        if (e == null) { out("[effect] unknown effect " + id); return false; }
        return p().m_7292_(new MobEffectInstance(e, ticks, amplifier));
    }
    public void die() { p().m_21153_(0); p().m_6667_(new DamageSource("genericKill")); }
    public void respawn() { if (p().m_6084_()) System.out.println("[respawn] not dead"); else host.server.m_6846_().respawn(p()); }
    public void relog() { host.relog(); }

    public void inv() {
        var inv = p().m_150109_();
        out("[inv] holding slot " + inv.f_35977_);
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack s = inv.m_8020_(i);
            if (!s.m_41619_()) out("[inv]   " + i + ": " + s.m_41786_().getString() + " x" + s.m_41613_());
        }
    }
    public void where() {
        ServerPlayer p = p();
        out(String.format(Locale.ROOT, "[where] %s %.2f %.2f %.2f health %.1f%s", p.m_284548_().m_46472_().m_135782_(),
            p.m_20185_(), p.m_20186_(), p.m_20189_(), p.m_21223_(), p.m_6084_() ? "" : " (dead)"));
        for (MobEffectInstance e : p.m_21220_()) out("[where]   effect " + e);
        for (Entity e : p.m_9236_().m_45976_(Entity.class, box(p, 16))) {
            if (e == p || e.m_20280_(p) > 256) continue;
            out(String.format(Locale.ROOT, "[where]   %s %s at %.1f %.1f %.1f%s", ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()) == null ? e.m_6095_() : ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()),
                e instanceof ItemEntity i ? i.m_32055_().m_41786_().getString() : e.m_7755_().getString(), e.m_20185_(), e.m_20186_(), e.m_20189_(),
                e instanceof LivingEntity l ? String.format(Locale.ROOT, " health %.1f", l.m_21223_()) : ""));
        }
    }
}
