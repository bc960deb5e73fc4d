// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.phys.shapes;

/** Who is asking for a shape; the stand-in has no distinctions. */
public interface CollisionContext {
    CollisionContext EMPTY = new CollisionContext() {};
    static CollisionContext m_82749_() { return EMPTY; }
}
