// Stand-in for the host (Forge): collects the payload types of each direction, then builds the channel.
package net.minecraftforge.network.payload;

import java.util.function.Consumer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraftforge.network.Channel;

public final class PayloadProtocol<B, P extends CustomPacketPayload> {
    private final Identifier name;
    private final PayloadFlow<B, P> serverbound = new PayloadFlow<>();
    private final PayloadFlow<B, P> clientbound = new PayloadFlow<>();

    public PayloadProtocol(Identifier name) {
        this.name = name;
    }

    public PayloadProtocol<B, P> serverbound(Consumer<PayloadFlow<B, P>> registrations) {
        registrations.accept(serverbound);
        return this;
    }

    public PayloadFlow<B, P> clientbound() {
        return clientbound;
    }

    public PayloadProtocol<B, P> bidirectional() {
        return this;
    }

    public Channel<P> build() {
        return new Channel<>(name, serverbound.copy(), clientbound.copy());
    }
}
