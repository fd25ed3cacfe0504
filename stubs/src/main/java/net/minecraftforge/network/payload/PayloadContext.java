// Stand-in for the host (Forge): the context a payload handler gets; work runs at once on the one game thread.
package net.minecraftforge.network.payload;

import net.minecraft.server.level.ServerPlayer;

public final class PayloadContext {
    private final ServerPlayer sender;

    public PayloadContext(ServerPlayer sender) {
        this.sender = sender;
    }

    public void enqueueWork(Runnable work) {
        work.run();
    }

    // Nothing here depends on it: every payload reaches exactly its one registered handler.
    public void setPacketHandled(boolean handled) {
    }

    /** The sending player for serverbound payloads, null for clientbound ones. */
    public ServerPlayer getSender() {
        return sender;
    }
}
