// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.level.gameevent;

/** Named vibration kinds the host emits (steps, doors, containers, projectiles...). */
public final class GameEvent {
    public static final GameEvent f_157785_ = new GameEvent("step");
    public static final GameEvent f_157786_ = new GameEvent("swim");
    public static final GameEvent f_157770_ = new GameEvent("hit_ground");
    public static final GameEvent f_157784_ = new GameEvent("splash");
    public static final GameEvent f_157796_ = new GameEvent("block_open");
    public static final GameEvent f_157793_ = new GameEvent("block_close");
    public static final GameEvent f_157778_ = new GameEvent("projectile_shoot");
    public static final GameEvent f_157812_ = new GameEvent("projectile_land");
    public static final GameEvent f_223702_ = new GameEvent("block_activate");
    public static final GameEvent f_223703_ = new GameEvent("block_deactivate");
    public static final GameEvent f_223706_ = new GameEvent("item_interact_finish");
    public static final GameEvent f_157810_ = new GameEvent("container_open");

    /**
     * Only a name is kept, while Minecraft's game events also carry a notification radius and sit
     * in the game-event registry.
     */
    private final String name;
    public GameEvent(String name) { this.name = name; }
    @Override public String toString() { return "GameEvent{" + name + "}"; }
}
