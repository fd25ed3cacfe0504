// Stand-in for the host (Forge): sends a payload across sides: encode into a byte buffer, decode, run the other side's handler.
package net.minecraftforge.network;

import java.util.Map;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.payload.PayloadContext;
import net.minecraftforge.network.payload.PayloadFlow;

public final class Channel<P> {
    private final Identifier name;
    private final Map<CustomPacketPayload.Type<?>, ? extends PayloadFlow.Entry<?, ?>> serverbound;
    private final Map<CustomPacketPayload.Type<?>, ? extends PayloadFlow.Entry<?, ?>> clientbound;

    public Channel(Identifier name, Map<CustomPacketPayload.Type<?>, ? extends PayloadFlow.Entry<?, ?>> serverbound,
            Map<CustomPacketPayload.Type<?>, ? extends PayloadFlow.Entry<?, ?>> clientbound) {
        this.name = name;
        this.serverbound = serverbound;
        this.clientbound = clientbound;
    }

    public void send(P payload, PacketDistributor.PacketTarget target) {
        CustomPacketPayload.Type<?> type = ((CustomPacketPayload) payload).type();
        PayloadFlow.Entry<?, ?> entry = (target.toServer() ? serverbound : clientbound).get(type);
        if (entry == null) {
            throw new IllegalArgumentException("payload " + type + " is not registered " + (target.toServer() ? "serverbound" : "clientbound") + " on " + name);
        }
        // Unlike Forge, which takes the sender from the connection, this stub looks it up on the
        // integrated server.
        ServerPlayer sender = target.toServer() ? localServerPlayer() : null;
        // Unlike Forge, which writes the payload to a network connection, this stub encodes and
        // decodes it in memory and runs the handler at once on the calling thread, ignoring the
        // target's player.
        deliver(entry, payload, new PayloadContext(sender));
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(PayloadFlow.Entry<?, T> entry, Object payload, PayloadContext context) {
        StreamCodec<RegistryFriendlyByteBuf, T> codec = (StreamCodec<RegistryFriendlyByteBuf, T>) entry.codec();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        codec.encode(buf, (T) payload);
        T received = codec.decode(buf);
        entry.handler().accept(received, context);
    }

    // The integrated server's player for the local client player.
    private static ServerPlayer localServerPlayer() {
        Minecraft mc = Minecraft.getInstance();
        return mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID());
    }
}
