/*
 * Wraps one Host and its PlayerActions for use in try-with-resources. Construction replaces
 * System.out with a stream that keeps a copy of every write while still printing, then starts the
 * host and runs one tick. output() returns and clears what was captured, and close() stops the
 * host and restores the stream even if stopping throws.
 */
package com.aldazo.threecurses;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import standin.Host;
import standin.PlayerActions;

/** Test helper: a world in a folder with one player, driven like the console, its output kept. */
final class TestWorld implements AutoCloseable {
    final Host host;
    final PlayerActions act;
    /**
     * The field initializer runs before the constructor swaps System.out, so this holds the real
     * stream for the echo and for close.
     */
    private final PrintStream original = System.out;
    private final ByteArrayOutputStream seen = new ByteArrayOutputStream();

    TestWorld(Path dir) { this(dir, false); }

    TestWorld(Path dir, boolean client) {
        System.setOut(new PrintStream(seen, true) {
            // Each write goes to the buffer and is echoed to the real stream.
            @Override public void write(byte[] b, int off, int len) { super.write(b, off, len); original.write(b, off, len); }
        });
        host = new Host(dir, client);
        act = new PlayerActions(host);
        host.tick(1);
    }

    ServerPlayer player() { return host.player; }

    /**
     * Looked up at call time from the level the player is in, so it follows the player between
     * dimensions.
     */
    CompoundTag data() { return AdventureData.get(player().m_284548_()).player(player().m_20148_()); }

    /** Everything printed since the last call. */
    String output() { String s = seen.toString(); seen.reset(); return s; }

    /**
     * The nested finally restores System.out even when stopping the host fails, so later tests
     * print normally.
     */
    @Override public void close() { try { host.stop(); } finally { System.setOut(original); } }
}
