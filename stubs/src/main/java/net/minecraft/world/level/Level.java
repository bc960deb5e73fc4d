// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.VanillaGameEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

/**
 * A dimension: blocks in a map, block entities, entities, game time and a world border.
 * Build height is -64..319. The Overworld has flat ground that is not stored: bedrock at y -64,
 * stone up to 60, dirt 61..63 and grass at 64, so its surface top is y 64 and players stand at
 * y 65. Other dimensions start empty (all air).
 */
public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "overworld"));
    public static final int MIN_Y = -64, MAX_Y = 320, GROUND_TOP = 64;

    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    private final boolean flatGround;
    private final Map<Long, BlockState> blocks = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final WorldBorder border = new WorldBorder();
    protected long gameTime;
    private int highestSet = MIN_Y;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension; this.f_46443_ = clientSide; this.flatGround = dimension.equals(f_46428_);
    }

    public ResourceKey<Level> m_46472_() { return dimension; }
    public MinecraftServer m_7654_() { return null; }
    public long m_46467_() { return gameTime; }
    public WorldBorder m_6857_() { return border; }
    public int m_141937_() { return MIN_Y; }
    public int m_151558_() { return MAX_Y; }
    /**
     * Only the height is checked here; vanilla also rejects x or z beyond the horizontal world
     * limit, so in this stub every horizontal position counts as in bounds.
     */
    public boolean m_46805_(BlockPos pos) { return pos.m_123342_() >= MIN_Y && pos.m_123342_() < MAX_Y; }
    /** Chunks are always present in the stand-in; these only exist for the callers. */
    public void m_46745_(BlockPos pos) {}
    public void m_6325_(int chunkX, int chunkZ) {}

    private static long key(int x, int y, int z) { return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (y & 0xFFFL); }
    private static long key(BlockPos p) { return key(p.m_123341_(), p.m_123342_(), p.m_123343_()); }

    private BlockState ground(int y) {
        if (!flatGround || y < MIN_Y || y > GROUND_TOP) return Blocks.f_50016_.m_49966_();
        Block b = y == MIN_Y ? Blocks.BEDROCK : y <= 60 ? Blocks.f_50069_ : y < GROUND_TOP ? Blocks.DIRT : Blocks.GRASS_BLOCK;
        return b.m_49966_();
    }

    @Override public BlockState m_8055_(BlockPos pos) {
        // Above or below the build height nothing is ever stored, and ground() gives plain air
        // there, whereas vanilla gives void air outside the build height.
        BlockState s = blocks.get(key(pos));
        return s != null ? s : ground(pos.m_123342_());
    }

    /** Sets a block; a new EntityBlock gets its block entity, a replaced one loses it. False when nothing changed. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // The flags argument is ignored here: unlike vanilla, no neighbour updates, lighting or
        // client sync follow a change, whatever flags are passed.
        if (!m_46805_(pos)) return false;
        BlockState old = m_8055_(pos);
        if (old.equals(state)) return false;
        long k = key(pos);
        blocks.put(k, state);
        if (!state.m_60795_()) highestSet = Math.max(highestSet, pos.m_123342_());
        BlockEntity be = blockEntities.get(k);
        if (be != null && old.m_60734_() == state.m_60734_()) be.m_155250_(state);
        else {
            if (be != null) { blockEntities.remove(k); be.m_7651_(); }
            if (state.m_60734_() instanceof EntityBlock eb) {
                BlockEntity created = eb.m_142194_(new BlockPos(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()), state);
                if (created != null) { created.m_142339_(this); blockEntities.put(k, created); }
            }
        }
        return true;
    }
    @Override public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(key(pos)); }
    public void m_46747_(BlockPos pos) { BlockEntity be = blockEntities.remove(key(pos)); if (be != null) be.m_7651_(); }
    /** Clients would be told here; the stand-in shares its block map, so nothing to send. */
    public void m_7260_(BlockPos pos, BlockState old, BlockState now, int flags) {}
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {}

    /** Y of the first free block above the highest motion-blocking block in the column. */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        // The heightmap type is ignored, and every type stops at the first non-air block with
        // collision, so a torch or a pressure plate is passed over; vanilla's WORLD_SURFACE counts
        // any non-air block. On an untouched Overworld column the scan finds grass at y 64 and
        // gives 65.
        for (int y = Math.max(highestSet, flatGround ? GROUND_TOP : MIN_Y); y >= MIN_Y; y--) {
            BlockState s = m_8055_(new BlockPos(x, y, z));
            if (!s.m_60795_() && s.m_60734_().hasCollision()) return y + 1;
        }
        return MIN_Y;
    }

    // Save file
    /** Host: the level's save data: the changed blocks (the flat ground stays computed) with their block entities' data, non-player entities, game time. */
    public CompoundTag saveLevel() {
        CompoundTag tag = new CompoundTag();
        tag.m_128356_("Time", gameTime);
        Map<BlockState, Integer> ids = new HashMap<>();
        ListTag palette = new ListTag(), tiles = new ListTag(), mobs = new ListTag();
        int[] placed = new int[blocks.size() * 4];
        int i = 0;
        for (var e : blocks.entrySet()) {
            long k = e.getKey();
            placed[i++] = (int) (k >> 38); placed[i++] = (int) (k << 52 >> 52); placed[i++] = (int) (k << 26 >> 38);
            placed[i++] = ids.computeIfAbsent(e.getValue(), s -> {
                CompoundTag c = new CompoundTag(), props = new CompoundTag();
                c.m_128359_("Name", ForgeRegistries.BLOCKS.getKey(s.m_60734_()).toString());
                s.m_61148_().forEach((p, v) -> props.m_128359_(p.m_61708_(), v.toString()));
                c.m_128365_("Properties", props);
                palette.add(c);
                return palette.size() - 1;
            });
        }
        tag.m_128365_("Palette", palette);
        tag.m_128385_("Blocks", placed);
        blockEntities.forEach((k, be) -> {
            CompoundTag c = new CompoundTag();
            c.m_128385_("Pos", new int[] { be.m_58899_().m_123341_(), be.m_58899_().m_123342_(), be.m_58899_().m_123343_() });
            be.saveData(c);
            tiles.add(c);
        });
        tag.m_128365_("BlockEntities", tiles);
        for (Entity e : entities)
            if (!(e instanceof Player) && !e.m_213877_() && e.m_6095_() != null && e.m_6095_().canSerialize) {
                CompoundTag c = e.m_20240_(new CompoundTag());
                c.m_128359_("id", e.m_6095_().id);
                mobs.add(c);
            }
        tag.m_128365_("Entities", mobs);
        return tag;
    }

    /** Host: reads back saveLevel's data; entities are made by their type, read by m_20258_ (the mod's m_7378_), and join the level. */
    public void loadLevel(CompoundTag tag) {
        gameTime = tag.m_128454_("Time");
        List<BlockState> palette = new ArrayList<>();
        for (Tag t : tag.m_128437_("Palette", 10)) {
            CompoundTag c = (CompoundTag) t;
            Block b = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(c.m_128461_("Name")));
            BlockState s = (b == null ? Blocks.f_50016_ : b).m_49966_();
            CompoundTag props = c.m_128469_("Properties");
            for (String name : props.m_128431_()) {
                Property<?> p = s.m_60734_().m_49965_().m_61081_(name);
                if (p != null) s = with(s, p, props.m_128461_(name));
            }
            palette.add(s);
        }
        int[] placed = tag.m_128465_("Blocks");
        for (int i = 0; i + 3 < placed.length; i += 4) m_7731_(new BlockPos(placed[i], placed[i + 1], placed[i + 2]), palette.get(placed[i + 3]), 18);
        for (Tag t : tag.m_128437_("BlockEntities", 10)) {
            int[] p = ((CompoundTag) t).m_128465_("Pos");
            BlockEntity be = p.length == 3 ? m_7702_(new BlockPos(p[0], p[1], p[2])) : null;
            if (be != null) be.loadData((CompoundTag) t);
        }
        for (Tag t : tag.m_128437_("Entities", 10)) {
            EntityType<?> type = EntityType.byId(((CompoundTag) t).m_128461_("id"));
            Entity e = type == null ? null : type.m_20615_(this);
            if (e == null) continue;
            e.m_20258_((CompoundTag) t);
            if (!e.m_213877_()) m_7967_(e);
        }
    }
    private static <T extends Comparable<T>> BlockState with(BlockState s, Property<T> p, String value) {
        for (T v : p.m_6908_()) if (v.toString().equals(value)) return s.m_61124_(p, v);
        return s;
    }

    // Entities
    /** Host: puts an entity into this level without the join event (players, teleports). */
    public void addEntity(Entity e) { if (!entities.contains(e)) entities.add(e); e.setLevel(this); }
    public void removeEntity(Entity e) { entities.remove(e); }
    public List<Entity> entities() { return List.copyOf(entities); }

    /** Adds a new entity unless an EntityJoinLevelEvent listener cancels it. */
    public boolean m_7967_(Entity e) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(e, this))) return false;
        addEntity(e);
        return true;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities)
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box)) out.add(type.cast(e));
        return out;
    }

    public Player m_45930_(Entity from, double distance) {
        // Unlike vanilla, which searches from the entity's position, a player passed as from is
        // skipped here instead of being found at distance zero. A negative distance means no
        // limit, and a distance of 8 keeps only squared distances below 64.
        Player best = null;
        double bestSq = distance < 0 ? Double.MAX_VALUE : distance * distance;
        for (Entity e : entities)
            if (e instanceof Player p && p != from && !p.m_213877_() && p.m_20280_(from) < bestSq) { best = p; bestSq = p.m_20280_(from); }
        return best;
    }

    /** True when no block's collision shape overlaps the box. */
    public boolean m_45756_(Entity entity, AABB box) {
        // Only block shapes are tested here, each cut down to its bounding box; vanilla also
        // counts colliding entities and the world border.
        for (int x = (int) Math.floor(box.f_82288_); x <= (int) Math.floor(box.f_82291_ - 1.0E-7); x++)
            for (int y = (int) Math.floor(box.f_82289_); y <= (int) Math.floor(box.f_82292_ - 1.0E-7); y++)
                for (int z = (int) Math.floor(box.f_82290_); z <= (int) Math.floor(box.f_82293_ - 1.0E-7); z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    VoxelShape shape = m_8055_(p).m_60812_(this, p);
                    if (!shape.m_83281_() && shape.m_83215_().m_82386_(x, y, z).m_82381_(box)) return false;
                }
        return true;
    }
    public boolean m_45786_(Entity entity) { return m_45756_(entity, entity.m_20191_()); }

    /** Host: an explosion; Forge's Detonate event may trim the blocks and entities it touches, the rest are destroyed or hurt. */
    public void explode(double x, double y, double z, float radius) {
        // Every non-air block inside the sphere is removed, and every entity in a box reaching 2 ×
        // radius out takes a flat 2 × radius damage, with none of vanilla's rays, blast resistance
        // or falloff with distance. A radius of 3 scans a 7×7×7 cube.
        List<BlockPos> hit = new ArrayList<>();
        int r = (int) Math.ceil(radius);
        for (int dx = -r; dx <= r; dx++) for (int dy = -r; dy <= r; dy++) for (int dz = -r; dz <= r; dz++) {
            BlockPos p = BlockPos.m_274561_(x + dx, y + dy, z + dz);
            if (dx * dx + dy * dy + dz * dz <= radius * radius && !m_8055_(p).m_60795_()) hit.add(p);
        }
        List<Entity> touched = new ArrayList<>(m_45976_(Entity.class, new AABB(x - 2 * radius, y - 2 * radius, z - 2 * radius, x + 2 * radius, y + 2 * radius, z + 2 * radius)));
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.level.ExplosionEvent.Detonate(this, hit, touched));
        for (BlockPos p : hit) m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
        for (Entity e : touched) e.m_6469_(new net.minecraft.world.damagesource.DamageSource("explosion"), 2 * radius);
        System.out.println("[explosion] " + hit.size() + " blocks, " + touched.size() + " entities");
    }

    /** Host: a game event (step, door, container...) caused by an entity; posted as VanillaGameEvent. */
    public void gameEvent(Entity cause, GameEvent event, Vec3 pos) {
        MinecraftForge.EVENT_BUS.post(new VanillaGameEvent(this, event, pos, cause));
    }
}
