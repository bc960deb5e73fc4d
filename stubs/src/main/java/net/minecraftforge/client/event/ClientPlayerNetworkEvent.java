// Stand-in for the Forge host: written from the mod's calls.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ClientPlayerNetworkEvent extends Event {
    /** Posted on the client when its player leaves the world. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
