// Stand-in for the Forge host: written from the mod's calls.
package net.minecraftforge.network;

public class NetworkEvent {
    /** Handed to a message handler; in this one-process host queued work runs at once. */
    public static class Context {
        public void enqueueWork(Runnable work) { work.run(); }
        public void setPacketHandled(boolean handled) {}
    }
}
