// Stand-in for the host (Forge): where a payload goes: to one player (clientbound) or to the server.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor {
    public static final PacketDistributor PLAYER = new PacketDistributor(false);
    public static final PacketDistributor SERVER = new PacketDistributor(true);

    public record PacketTarget(boolean toServer, ServerPlayer player) {
    }

    private final boolean toServer;

    private PacketDistributor(boolean toServer) {
        this.toServer = toServer;
    }

    public PacketTarget with(ServerPlayer player) {
        return new PacketTarget(toServer, player);
    }

    public PacketTarget noArg() {
        return new PacketTarget(toServer, null);
    }
}
