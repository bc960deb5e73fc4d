// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft;

public final class Util {
    private Util() {}
    private static final OS PLATFORM = new OS();
    public static OS m_137581_() { return PLATFORM; }

    /** The desktop; the stand-in shows the link instead of opening a browser. */
    public static class OS {
        public void m_137646_(String url) { System.out.println("[open] " + url); }
    }
}
