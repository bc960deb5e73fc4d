/*
 * Starts a host on an empty folder and checks the mod's registered content. The objects the mod
 * holds must be the exact instances found under their registry ids, both entity types must have
 * attribute sets, and the invitation must appear in some creative tab. The threecurses command
 * root must exist, and automatic entry must be enabled in the config.
 */
package com.aldazo.threecurses;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

/** J1: the stand-in loader constructs the mod and everything it registers is there. */
class LoadingTest {
    @TempDir Path world;

    @Test
    void modLoadsWithItsRegistriesAttributesAndCommand() {
        Host host = new Host(world, false);
        try {
            // assertSame requires the very object the mod holds, not merely an equal one.
            assertSame(ThreeCurses.CROWN.get(), ForgeRegistries.ITEMS.getValue(new ResourceLocation(ThreeCurses.ID, "crown_of_the_cursed")));
            assertSame(ThreeCurses.ALTAR.get(), ForgeRegistries.BLOCKS.getValue(new ResourceLocation(ThreeCurses.ID, "altar_of_curses")));
            assertSame(ThreeCurses.KEEPER.get(), ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(ThreeCurses.ID, "keeper")));
            assertSame(ThreeCurses.BRAZIER_ENTITY.get(), ForgeRegistries.BLOCK_ENTITY_TYPES.getValue(new ResourceLocation(ThreeCurses.ID, "curse_brazier")));
            assertSame(CustomVoices.KEEPER_LEAVE.get(), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation(ThreeCurses.ID, "keeper_leave")));
            assertNotNull(EntityAttributeCreationEvent.attributes(ThreeCurses.KEEPER.get()));
            assertNotNull(EntityAttributeCreationEvent.attributes(ThreeCurses.GUARDIAN.get()));
            assertTrue(BuildCreativeModeTabContentsEvent.CONTENTS.values().stream().anyMatch(l -> l.contains(ThreeCurses.INVITATION.get())));
            assertTrue(host.server.m_129892_().m_82094_().getRoots().containsKey("threecurses"));
            assertTrue(AdventureStartConfig.AUTO_START_ENABLED.get());
        } finally {
            // Stopping in finally shuts the host down even when an assertion fails.
            host.stop();
        }
    }
}
