// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.network.syncher;

/** A numbered entity data slot. */
public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
