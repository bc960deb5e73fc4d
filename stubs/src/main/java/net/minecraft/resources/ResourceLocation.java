// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.resources;

/** A namespaced id such as threecurses:hall ("minecraft" when no namespace is given). */
public final class ResourceLocation {
    private final String namespace, path;

    public ResourceLocation(String namespace, String path) {
        if (!valid(namespace, "[a-z0-9_.-]+") || !valid(path, "[a-z0-9_./-]+"))
            throw new IllegalArgumentException("Invalid id: " + namespace + ":" + path);
        this.namespace = namespace;
        this.path = path;
    }
    public ResourceLocation(String id) { this(split(id)[0], split(id)[1]); }

    private static boolean valid(String s, String regex) { return s != null && s.matches(regex); }
    private static String[] split(String id) {
        int i = id.indexOf(':');
        return i < 0 ? new String[]{"minecraft", id} : new String[]{i == 0 ? "minecraft" : id.substring(0, i), id.substring(i + 1)};
    }
    /** The id, or null when the text is not a valid id. */
    public static ResourceLocation m_135820_(String id) {
        try { return new ResourceLocation(id); } catch (IllegalArgumentException e) { return null; }
    }

    public String m_135827_() { return namespace; }
    public String m_135815_() { return path; }
    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object o) { return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path); }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
}
