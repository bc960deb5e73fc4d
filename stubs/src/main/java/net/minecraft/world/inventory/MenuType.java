// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.inventory;

/** A kind of menu screen; the client would pick its screen from this. */
public class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<ChestMenu> f_39959_ = new MenuType<>("minecraft:generic_9x3");

    private final String id;

    public MenuType(String id) { this.id = id; }

    @Override public String toString() { return id; }
}
