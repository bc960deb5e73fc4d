// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.level.storage;

/** A folder (or file) inside the world folder. */
public final class LevelResource {
    public static final LevelResource f_78176_ = new LevelResource("playerdata");
    public static final LevelResource f_78175_ = new LevelResource("stats");
    public static final LevelResource DATA = new LevelResource("data");
    public static final LevelResource ROOT = new LevelResource(".");
    private final String id;
    public LevelResource(String id) { this.id = id; }
    public String m_78187_() { return id; }
    @Override public String toString() { return "/" + id; }
}
