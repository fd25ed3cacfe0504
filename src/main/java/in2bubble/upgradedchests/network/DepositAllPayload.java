/*
 * Fieldless serverbound message; ModNetworking responds by calling LinkedChestManager.depositAll
 * for the sender.
 */
package in2bubble.upgradedchests.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record DepositAllPayload() implements CustomPacketPayload {
    public static final DepositAllPayload INSTANCE = new DepositAllPayload();
    public static final Type<DepositAllPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("upgraded_chests", "deposit_all"));
    /**
     * The unit codec writes no bytes and decodes every message to the shared INSTANCE.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, DepositAllPayload> CODEC = StreamCodec.unit(INSTANCE);

    @Override
    public Type<DepositAllPayload> type() {
        return TYPE;
    }
}
