// Stand-in for the Forge host: written from the mod's calls.
package net.minecraftforge.network;

import java.util.function.Supplier;
import net.minecraft.server.level.ServerPlayer;

/** Chooses who receives a message. */
public final class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    private PacketDistributor() {}

    public PacketTarget with(Supplier<T> target) { return new PacketTarget(target); }

    public record PacketTarget(Supplier<?> target) {}
}
