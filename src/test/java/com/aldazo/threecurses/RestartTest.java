/*
 * Runs a challenge in one world with a ghost spawned, closes it, and opens a second world on the
 * same folder to see what was saved. After the reload the run is still active with Active 0, and
 * the arena's sealed exit is still a ChallengeBlock. The named guardian is found again for its
 * owner, no ghost is present, and there is still exactly one Keeper. Finally, a chest in the arena
 * opens its menu when clicked.
 */
package com.aldazo.threecurses;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J17/J18: the levels are saved with the world, so a run, its arena and its guardian outlive a restart. */
class RestartTest {
    @TempDir Path dir;

    /**
     * Counts Keepers in the box from -12, 64, -14 to 13, 75, 15. A count of 1 both before and
     * after the restart shows the reload neither lost the Keeper nor added a second one.
     */
    static int keepers(ServerLevel hall) { return hall.m_45976_(Keeper.class, new AABB(-12, 64, -14, 13, 75, 15)).size(); }

    @Test
    void aRunSurvivesARestartWithArenaAndGuardianButNoGhost() throws IOException {
        try (TestWorld w = CurseRunTest.hall(dir)) {
            CurseRunTest.startHouse(w);
            w.act.goTo(192, 65, 10);
            assertNotNull(GhostAtmosphere.spawn(w.player()));
            assertEquals(1, keepers(w.player().m_284548_()));
        }
        try (TestWorld w = new TestWorld(dir)) {
            w.host.tick(5);
            ServerPlayer p = w.player();
            assertEquals(0, w.data().m_128451_("Active"));
            assertTrue(p.m_284548_().m_8055_(new BlockPos(192, 65, 22)).m_60734_() instanceof ChallengeBlock, "the arena's sealed exit");
            Guardian g = CurseRunTest.guardianOf(p);
            assertNotNull(g, "the Butcher, still bound to its owner");
            assertEquals("The Butcher", g.m_7755_().getString());
            assertTrue(AtmosphereTest.ghosts(p).isEmpty());
            assertEquals(1, keepers(p.m_284548_()));
            w.act.goTo(178, 65, -2);
            w.output();
            w.act.click(178, 65, -6);
            assertTrue(w.output().contains("[menu] Ground-floor Chest"));
        }
    }
}
