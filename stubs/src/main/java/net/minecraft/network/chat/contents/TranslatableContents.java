// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.network.chat.contents;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.Stream;

/** A translation key with arguments, resolved through assets/NAMESPACE/lang/en_us.json on the class path. */
public final class TranslatableContents implements ComponentContents {
    private static Map<String, String> table;
    private final String key;
    private final Object[] args;

    public TranslatableContents(String key, Object... args) { this.key = key; this.args = args; }
    public String m_237508_() { return key; }
    public Object[] m_237523_() { return args; }

    /** Fills %s and %N$s with the arguments (components by their text); an unknown key shows itself. */
    @Override public String resolve() {
        String format = lang().get(key);
        if (format == null) return key;
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < format.length(); i++) {
            char c = format.charAt(i);
            if (c != '%' || i + 1 >= format.length()) { out.append(c); continue; }
            int j = i + 1, index = -1;
            while (j < format.length() && Character.isDigit(format.charAt(j))) j++;
            if (j > i + 1 && j + 1 < format.length() && format.charAt(j) == '$' && format.charAt(j + 1) == 's') {
                index = Integer.parseInt(format.substring(i + 1, j)) - 1; i = j + 1;
            } else if (format.charAt(i + 1) == 's') { index = next++; i++; }
            else if (format.charAt(i + 1) == '%') { out.append('%'); i++; continue; }
            else { out.append(c); continue; }
            if (index >= 0 && index < args.length) out.append(args[index] instanceof Component comp ? comp.getString() : String.valueOf(args[index]));
        }
        return out.toString();
    }

    /** The merged en_us tables of every namespace found under assets/ on the class path. */
    public static synchronized Map<String, String> lang() {
        if (table != null) return table;
        Map<String, String> map = new HashMap<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = TranslatableContents.class.getClassLoader();
        Set<String> namespaces = new TreeSet<>(List.of("minecraft", "threecurses"));
        try {
            for (URL url : Collections.list(loader.getResources("assets"))) {
                if (url.getProtocol().equals("file")) {
                    File[] dirs = new File(url.toURI()).listFiles(File::isDirectory);
                    if (dirs != null) for (File d : dirs) namespaces.add(d.getName());
                } else if (url.openConnection() instanceof JarURLConnection jar) {
                    jar.getJarFile().stream().map(e -> e.getName().split("/"))
                            .filter(p -> p.length > 2 && p[0].equals("assets")).forEach(p -> namespaces.add(p[1]));
                }
            }
            Gson gson = new Gson();
            for (String ns : namespaces)
                for (URL url : Collections.list(loader.getResources("assets/" + ns + "/lang/en_us.json")))
                    try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        JsonObject o = gson.fromJson(r, JsonObject.class);
                        if (o != null) o.entrySet().forEach(e -> map.put(e.getKey(), e.getValue().getAsString()));
                    }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read language files", e);
        }
        return table = map;
    }

    @Override public boolean equals(Object o) { return o instanceof TranslatableContents t && t.key.equals(key) && Arrays.equals(t.args, args); }
    @Override public int hashCode() { return key.hashCode() * 31 + Arrays.hashCode(args); }
    @Override public String toString() { return "translation{" + key + "}"; }
}
