// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.server.level;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.nbt.NbtIo;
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
    private final ChunkSource chunkSource = new ChunkSource(this);

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
        this.storage = new DimensionDataStorage(server.m_129843_(LevelResource.DATA));
    }

    @Override public MinecraftServer m_7654_() { return server; }
    public DimensionDataStorage m_8895_() { return storage; }
    /** Every entity still in the level (removed ones are gone at once). */
    public Iterable<Entity> m_8583_() { return entities().stream().filter(e -> !e.m_213877_()).toList(); }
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
    private String lastLight;
    /** A change in the light a block gives is re-lit at once (shown when a player is within 32 blocks). */
    @Override public boolean m_7731_(BlockPos pos, net.minecraft.world.level.block.state.BlockState state, int flags) {
        int before = m_8055_(pos).m_60791_();
        if (!super.m_7731_(pos, state, flags)) return false;
        if (state.m_60791_() != before && m_6907_().stream().anyMatch(p -> p.m_20275_(pos.m_123341_() + .5, pos.m_123342_() + .5, pos.m_123343_() + .5) < 1024))
            chunkSource.m_7827_().m_7174_(pos);
        return true;
    }
    /** Light is not spread by the stand-in; a re-checked block shows its players the light it now gives. */
    public static final class ChunkSource {
        private final LightEngine light;
        ChunkSource(ServerLevel level) { light = new LightEngine(level); }
        public LightEngine m_7827_() { return light; }
    }
    public record LightEngine(ServerLevel level) {
        public void m_7174_(BlockPos pos) {
            var state = level.m_8055_(pos);
            String line = "[light] " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_() + " "
                + net.minecraftforge.registries.ForgeRegistries.BLOCKS.getKey(state.m_60734_()) + " " + state.m_60791_();
            if (!level.m_6907_().isEmpty() && !line.equals(level.lastLight)) System.out.println(level.lastLight = line);
        }
    }

    /** One game tick: time advances, non-player entities tick, removed ones leave. Players are ticked by the server. */
    public void tick() {
        gameTime++;
        for (Entity e : entities()) {
            if (e.m_213877_()) { if (!(e instanceof Player)) removeEntity(e); continue; }
            if (!(e instanceof Player)) e.m_8119_();
            if (e.m_213877_() && !(e instanceof Player)) removeEntity(e);
        }
    }

    /** Writes dirty SavedData and the level's blocks, block entities and entities to <world>/dimensions/<ns>/<path>/level.dat. */
    public void save() {
        storage.m_78151_();
        try { Files.createDirectories(levelFile().getParent()); NbtIo.write(saveLevel(), levelFile()); }
        catch (IOException e) { throw new UncheckedIOException(e); }
    }
    /** Reads back what save wrote, if a save exists. */
    public void load() {
        try { if (Files.isRegularFile(levelFile())) loadLevel(NbtIo.read(levelFile())); }
        catch (IOException e) { throw new UncheckedIOException(e); }
    }
    private Path levelFile() {
        var id = m_46472_().m_135782_();
        return server.m_129843_(LevelResource.ROOT).resolve("dimensions").resolve(id.m_135827_()).resolve(id.m_135815_()).resolve("level.dat");
    }
}
