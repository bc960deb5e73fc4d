// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

/** SavedData by name, loaded from <dir>/<name>.dat on first use and written back when dirty. */
public class DimensionDataStorage {
    private final Path dir;
    private final Map<String, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(Path dir) { this.dir = dir; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            Path file = dir.resolve(name + ".dat");
            try {
                // Read errors throw here, while Minecraft logs them, creates new data and runs old
                // files through its data fixer.
                data = Files.isRegularFile(file) ? load.apply(NbtIo.read(file).m_128469_("data")) : create.get();
            } catch (IOException e) { throw new UncheckedIOException("Reading " + file, e); }
            cache.put(name, data);
        }
        return (T) data;
    }

    /** Writes every dirty entry as {data: ...}. */
    public void m_78151_() {
        cache.forEach((name, data) -> {
            if (!data.m_77764_()) return;
            CompoundTag root = new CompoundTag();
            root.m_128365_("data", data.m_7176_(new CompoundTag()));
            try {
                Files.createDirectories(dir);
                // Throws on write errors, where Minecraft logs them, and stores no DataVersion.
                NbtIo.write(root, dir.resolve(name + ".dat"));
            } catch (IOException e) { throw new UncheckedIOException(e); }
            data.m_77760_(false);
        });
    }
}
