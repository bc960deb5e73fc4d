// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;

public final class EntityDataSerializers {
    private EntityDataSerializers() {}
    public static final EntityDataSerializer<Integer> f_135028_ = v -> v;
    public static final EntityDataSerializer<Boolean> f_135035_ = v -> v;
    public static final EntityDataSerializer<Optional<UUID>> f_135041_ = v -> v;
}
