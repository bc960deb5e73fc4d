// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;

/** Chat text: literal or translatable. getString() gives the text a person reads. */
public class Component {
    private final ComponentContents contents;

    protected Component(ComponentContents contents) { this.contents = contents; }

    public static Component m_237113_(String text) { return new Component(new LiteralContents(text)); }
    public static Component m_237115_(String key) { return new Component(new TranslatableContents(key)); }
    public static Component m_237110_(String key, Object... args) { return new Component(new TranslatableContents(key, args)); }
    public static Component m_237119_() { return m_237113_(""); }

    public ComponentContents m_214077_() { return contents; }
    public String getString() { return contents.resolve(); }

    @Override public String toString() { return getString(); }
    @Override public boolean equals(Object o) { return o instanceof Component c && c.contents.equals(contents); }
    @Override public int hashCode() { return contents.hashCode(); }

    /** JSON form: {"text":...} or {"translate":...,"with":[...]}. */
    public static class Serializer {
        private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

        public static String m_130703_(Component c) { return GSON.toJson(json(c)); }

        public static Component m_130701_(String json) { return json == null ? null : parse(GSON.fromJson(json, JsonElement.class)); }

        private static JsonElement json(Component c) {
            JsonObject o = new JsonObject();
            if (c.contents instanceof TranslatableContents t) {
                o.addProperty("translate", t.m_237508_());
                if (t.m_237523_().length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object a : t.m_237523_()) with.add(a instanceof Component ac ? json(ac) : GSON.toJsonTree(String.valueOf(a)));
                    o.add("with", with);
                }
            } else o.addProperty("text", c.getString());
            return o;
        }

        private static Component parse(JsonElement e) {
            if (e == null || e.isJsonNull()) return null;
            if (e.isJsonPrimitive()) return m_237113_(e.getAsString());
            JsonObject o = e.getAsJsonObject();
            // An object with neither key becomes empty text here, while Minecraft's serializer
            // throws JsonParseException.
            if (!o.has("translate")) return m_237113_(o.has("text") ? o.get("text").getAsString() : "");
            JsonArray with = o.has("with") ? o.getAsJsonArray("with") : new JsonArray();
            Object[] args = new Object[with.size()];
            for (int i = 0; i < args.length; i++) args[i] = with.get(i).isJsonPrimitive() ? with.get(i).getAsString() : parse(with.get(i));
            return m_237110_(o.get("translate").getAsString(), args);
        }
    }
}
