// Stand-in for the Forge host: written from the mod's calls.
package net.minecraftforge.fml;

import java.util.function.Supplier;
import net.minecraftforge.api.distmarker.Dist;

public final class DistExecutor {
    private DistExecutor() {}

    /** Runs the code only when this process is on the given side (CLIENT once a client is loaded). */
    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        if (dist == StandInLoader.dist()) toRun.get().run();
    }
}
