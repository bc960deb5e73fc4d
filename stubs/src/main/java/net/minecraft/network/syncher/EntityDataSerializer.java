// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.network.syncher;

/** The kind of value an entity data slot holds. */
public interface EntityDataSerializer<T> {
    T copy(T value);
}
