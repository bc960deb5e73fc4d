// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.fml.StandInLoader;

/** The integrated server: its levels, players, commands and the tick loop. */
public class MinecraftServer {
    private final Path worldDir;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private int tickCount;
    private boolean stopped;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        try { Files.createDirectories(worldDir); } catch (IOException e) { throw new UncheckedIOException(e); }
        StandInLoader.loadServerConfigs(worldDir);
        for (ResourceLocation id : dimensions()) {
            ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, id);
            levels.put(key, new ServerLevel(this, key));
        }
        for (ServerLevel level : levels.values()) level.load();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.m_82094_()));
    }

    /** minecraft:overworld plus every data/<ns>/dimension/<name>.json on the class path. */
    private static List<ResourceLocation> dimensions() {
        List<ResourceLocation> out = new ArrayList<>();
        out.add(new ResourceLocation("minecraft", "overworld"));
        for (String f : ResourceManager.files("data")) {
            String[] parts = f.split("/");
            if (parts.length == 4 && parts[2].equals("dimension") && parts[3].endsWith(".json")) {
                ResourceLocation id = new ResourceLocation(parts[1], parts[3].substring(0, parts[3].length() - 5));
                if (!out.contains(id)) out.add(id);
            }
        }
        return out;
    }

    public Path m_129843_(LevelResource resource) { return worldDir.resolve(resource.m_78187_()); }
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    public ServerLevel m_129783_() { return levels.values().iterator().next(); }
    public PlayerList m_6846_() { return playerList; }
    public Commands m_129892_() { return commands; }
    public int m_129921_() { return tickCount; }
    public boolean isStopped() { return stopped; }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : List.copyOf(levels.values())) level.tick();
        for (ServerPlayer p : List.copyOf(playerList.m_11314_())) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
            if (p.m_6084_()) p.m_8119_();
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
        // The count rises after the tick here, while Minecraft raises tickCount before ticking
        // levels, so they see the new value.
        tickCount++;
    }

    public void save() {
        playerList.saveAll();
        for (ServerLevel level : levels.values()) level.save();
    }

    public void stop() {
        if (stopped) return;
        for (ServerPlayer p : List.copyOf(playerList.m_11314_())) playerList.logout(p);
        save();
        stopped = true;
        // Only ServerStoppedEvent is posted here, while Forge's server also posts
        // ServerStoppingEvent before players leave and levels save.
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }
}
