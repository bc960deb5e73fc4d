// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.entity.ai.goal;

/** Goals are never run (the stand-in's mobs act from their own tick code), so none are kept. */
public class GoalSelector {
    public void m_25352_(int priority, Goal goal) {}
}
