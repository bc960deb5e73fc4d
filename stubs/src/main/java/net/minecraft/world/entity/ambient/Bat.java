// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.entity.ambient;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Bat extends Mob {
    public Bat(EntityType<? extends Bat> type, Level level) { super(type, level); }
    /** Resting is not kept: nothing in the stand-in reads it. */
    public void m_27456_(boolean b) {}
}
