// Stand-in for the host (Forge): starts building the mod's payload channel.
package net.minecraftforge.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraftforge.network.payload.PayloadProtocol;

public final class ChannelBuilder {
    private final Identifier name;

    private ChannelBuilder(Identifier name) {
        this.name = name;
    }

    public static ChannelBuilder named(Identifier name) {
        return new ChannelBuilder(name);
    }

    public ChannelBuilder payloadChannel() {
        return this;
    }

    public PayloadProtocol<RegistryFriendlyByteBuf, CustomPacketPayload> play() {
        return new PayloadProtocol<>(name);
    }
}
