// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/** The client's resources: the assets/<namespace>/<path> files found on the class path. */
public class ResourceManager {
    /** One found file. */
    public record Resource(URL url) {
        public InputStream open() throws IOException { return url.openStream(); }
    }

    /** Host plumbing: files taken out, as if their resource pack were removed. */
    public final java.util.Set<ResourceLocation> hidden = new java.util.HashSet<>();

    public Optional<Resource> m_213713_(ResourceLocation id) {
        if (hidden.contains(id)) return Optional.empty();
        URL url = ResourceManager.class.getClassLoader()
            .getResource("assets/" + id.m_135827_() + "/" + id.m_135815_());
        return Optional.ofNullable(url).map(Resource::new);
    }
}
