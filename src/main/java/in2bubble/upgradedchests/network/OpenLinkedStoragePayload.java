/*
 * Defines the request to open the linked storage. The packet has no fields, so its type alone is
 * the whole message, and every send can reuse one shared instance.
 */
package in2bubble.upgradedchests.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Request to open the linked storage. No payload data beyond the type.
 */
public record OpenLinkedStoragePayload() implements CustomPacketPayload {

    public static final OpenLinkedStoragePayload INSTANCE = new OpenLinkedStoragePayload();

    /**
     * Namespaced id that marks this packet type on the wire and keeps it apart from the other
     * requests.
     */
    public static final CustomPacketPayload.Type<OpenLinkedStoragePayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("upgraded_chests", "open_linked_storage"));

    /**
     * Writes no bytes, and decoding always returns INSTANCE.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenLinkedStoragePayload> CODEC =
            StreamCodec.unit(INSTANCE);

    @Override
    public CustomPacketPayload.Type<OpenLinkedStoragePayload> type() {
        return TYPE;
    }
}
