// Stand-in for the Forge host: written from the mod's calls.
package net.minecraftforge.eventbus.api;

/** Handlers run from HIGHEST to LOWEST. */
public enum EventPriority { HIGHEST, HIGH, NORMAL, LOW, LOWEST }
