// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.network.chat.contents;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.server.packs.resources.ResourceManager;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;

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
            // An index past the arguments adds nothing here, and an unsupported % sequence is
            // copied as is, while Minecraft's TranslatableContents shows the whole raw format
            // string in both cases.
            if (index >= 0 && index < args.length) out.append(args[index] instanceof Component comp ? comp.getString() : String.valueOf(args[index]));
        }
        return out.toString();
    }

    /** The merged assets/NAMESPACE/lang/en_us.json tables found on the class path (namespaces in name order). */
    private static synchronized Map<String, String> lang() {
        if (table != null) return table;
        Map<String, String> map = new HashMap<>();
        try {
            Gson gson = new Gson();
            ClassLoader loader = TranslatableContents.class.getClassLoader();
            for (String file : ResourceManager.files("assets")) {
                if (!file.matches("assets/[^/]+/lang/en_us\\.json")) continue;
                for (URL url : Collections.list(loader.getResources(file)))
                    try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        JsonObject o = gson.fromJson(r, JsonObject.class);
                        if (o != null) o.entrySet().forEach(e -> map.put(e.getKey(), e.getValue().getAsString()));
                    }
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
