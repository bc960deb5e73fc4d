// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.server.packs.resources;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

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

    /** Host: a texture not on the class path; vanilla assets are not part of the stand-in, so only other namespaces count. */
    public static boolean missingTexture(ResourceLocation texture) {
        return !texture.m_135827_().equals("minecraft")
            && ResourceManager.class.getClassLoader().getResource("assets/" + texture.m_135827_() + "/" + texture.m_135815_()) == null;
    }

    /** Host: the paths (a/b/c.ext) of every file in the class path root, folder or jar, where `url` was found as resource `name`. */
    public static List<String> rootFiles(URL url, String name) throws IOException {
        try {
            if (url.getProtocol().equals("jar")) {
                try (JarFile jar = new JarFile(Path.of(((JarURLConnection) url.openConnection()).getJarFileURL().toURI()).toFile())) {
                    return jar.stream().map(JarEntry::getName).toList();
                }
            }
            Path path = Path.of(url.toURI());
            for (String part : name.split("/")) path = path.getParent();
            Path root = path;
            try (Stream<Path> files = Files.walk(root)) {
                return files.map(f -> root.relativize(f).toString().replace(File.separatorChar, '/')).toList();
            }
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    /** Host: the paths of the files below a top folder (e.g. "data") over every class path root, sorted. */
    public static Set<String> files(String dir) {
        Set<String> out = new TreeSet<>();
        try {
            for (URL url : Collections.list(ResourceManager.class.getClassLoader().getResources(dir)))
                for (String f : rootFiles(url, dir)) if (f.startsWith(dir + "/")) out.add(f);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out;
    }
}
