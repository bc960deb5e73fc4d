// Stand-in for the Forge host: written from the mod's calls.
package net.minecraftforge.network;

public class NetworkEvent {
    /** Handed to a message handler; in this one-process host queued work runs at once. */
    public static class Context {
        private final NetworkDirection direction;
        private boolean packetHandled;

        public Context(NetworkDirection direction) { this.direction = direction; }


        public void enqueueWork(Runnable work) { work.run(); }

        public void setPacketHandled(boolean handled) { packetHandled = handled; }

    }
}
