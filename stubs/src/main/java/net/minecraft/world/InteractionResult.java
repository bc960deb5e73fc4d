// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, CONSUME_PARTIAL, PASS, FAIL;

    /** Success on the client side, consume on the server side. */
    public static InteractionResult m_19078_(boolean client) { return client ? SUCCESS : CONSUME; }
}
