/*
 * Defines the request to quick-stack the player's inventory. The packet has no fields, so one
 * shared instance and a codec that writes nothing are enough to carry it.
 */
package in2bubble.upgradedchests.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Request to quick-stack the player's inventory. No payload data beyond the type.
 */
public record QuickStackPayload() implements CustomPacketPayload {

    public static final QuickStackPayload INSTANCE = new QuickStackPayload();

    /**
     * Own path under the same namespace, so the receiver can tell this request from the others.
     */
    public static final CustomPacketPayload.Type<QuickStackPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("upgraded_chests", "quick_stack"));

    /**
     * The body is empty on the wire, and the decoder hands back INSTANCE.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, QuickStackPayload> CODEC =
            StreamCodec.unit(INSTANCE);

    @Override
    public CustomPacketPayload.Type<QuickStackPayload> type() {
        return TYPE;
    }
}
