// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    public PlayerList(MinecraftServer server) { this.server = server; }

    public List<ServerPlayer> m_11314_() { return players; }
    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p;
        return null;
    }
    private Path dataFile(UUID id) { return server.m_129843_(LevelResource.f_78176_).resolve(id + ".dat"); }

    /** Logs a player in by name (offline-style id): loads their save or spawns them on the Overworld ground. */
    public ServerPlayer login(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerLevel level = server.m_129783_();
        CompoundTag saved = null;
        try { if (Files.isRegularFile(dataFile(id))) saved = NbtIo.read(dataFile(id)); }
        catch (IOException e) { throw new UncheckedIOException(e); }
        if (saved != null && saved.m_128441_("Dimension")) {
            ServerLevel l = server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(saved.m_128461_("Dimension"))));
            if (l != null) level = l;
        }
        ServerPlayer p = new ServerPlayer(server, level, new GameProfile(id, name));
        if (saved != null) p.m_20258_(saved);
        else { BlockPos s = server.m_129783_().m_220360_(); p.m_7678_(s.m_123341_() + 0.5, s.m_123342_(), s.m_123343_() + 0.5, 0, 0); }
        level.addPlayer(p);
        players.add(p);
        System.out.println("[login] " + name);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        return p;
    }

    public void logout(ServerPlayer p) {
        if (!players.contains(p)) return;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
        save(p);
        p.m_6915_();
        p.m_284548_().removePlayer(p);
        players.remove(p);
        p.disconnect();
        System.out.println("[logout] " + p.m_36316_().getName());
    }

    /** Brings a dead player back at the Overworld spawn with full health and no effects. */
    public ServerPlayer respawn(ServerPlayer p) {
        // Unlike the real respawn, which builds a new ServerPlayer and uses a set respawn point
        // when there is one, this revives the same object at the Overworld spawn.
        p.revive();
        BlockPos s = server.m_129783_().m_220360_();
        p.m_8999_(server.m_129783_(), s.m_123341_() + 0.5, s.m_123342_(), s.m_123343_() + 0.5, 0, 0);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(p));
        return p;
    }

    public void save(ServerPlayer p) {
        try { Files.createDirectories(dataFile(p.m_20148_()).getParent()); NbtIo.write(p.m_20240_(new CompoundTag()), dataFile(p.m_20148_())); }
        catch (IOException e) { throw new UncheckedIOException(e); }
    }
    public void saveAll() { for (ServerPlayer p : players) save(p); }
}
