// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.server.level;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelResource;

/** A server dimension: ticks its entities, keeps SavedData (in the world's data folder) and its players. */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage storage;
    private final ChunkSource chunkSource = new ChunkSource();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
        this.storage = new DimensionDataStorage(server.m_129843_(LevelResource.DATA));
    }

    @Override public MinecraftServer m_7654_() { return server; }
    public DimensionDataStorage m_8895_() { return storage; }
    public Iterable<Entity> m_8583_() { return entities(); }
    public List<ServerPlayer> m_6907_() { return entities.stream().filter(e -> e instanceof ServerPlayer).map(e -> (ServerPlayer) e).toList(); }
    public void addPlayer(ServerPlayer player) { addEntity(player); }
    public void removePlayer(ServerPlayer player) { removeEntity(player); }

    /** Spawn column (0, 0): on top of the ground. */
    public BlockPos m_220360_() { return new BlockPos(0, m_6924_(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0); }
    public float m_220361_() { return 0.0F; }

    /** Particles reach the players within 32 blocks; returns how many. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        int n = 0;
        for (ServerPlayer p : m_6907_()) if (p.m_20275_(x, y, z) < 32 * 32) n++;
        return n;
    }

    public ChunkSource m_7726_() { return chunkSource; }
    /** Light is not computed by the stand-in; the calls only mark positions. */
    public static final class ChunkSource {
        private final LightEngine light = new LightEngine();
        public LightEngine m_7827_() { return light; }
    }
    public static final class LightEngine { public void m_7174_(BlockPos pos) {} }

    /** One game tick: time advances, non-player entities tick, removed ones leave. Players are ticked by the server. */
    public void tick() {
        gameTime++;
        for (Entity e : entities()) {
            if (e.m_213877_()) { if (!(e instanceof Player)) removeEntity(e); continue; }
            if (!(e instanceof Player)) e.m_8119_();
            if (e.m_213877_() && !(e instanceof Player)) removeEntity(e);
        }
    }

    /** Writes dirty SavedData. */
    public void save() { storage.m_78151_(); }
}
