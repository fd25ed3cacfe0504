/*
 * Message a client sends to set whether the chest it currently has open is searchable and which
 * category it belongs to. ModNetworking registers it as serverbound and passes both fields to
 * LinkedChestManager.configureCurrentChest. The wire form is a boolean followed by a string of at
 * most 32 characters.
 */
package in2bubble.upgradedchests.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ConfigureCurrentChestPayload(boolean searchable, String category) implements CustomPacketPayload {
    public static final Type<ConfigureCurrentChestPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("upgraded_chests", "configure_current_chest"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ConfigureCurrentChestPayload> CODEC =
            StreamCodec.of((buf, payload) -> payload.write(buf), ConfigureCurrentChestPayload::read);

    private void write(RegistryFriendlyByteBuf buf) {
        buf.writeBoolean(this.searchable);
        // The encoder refuses categories longer than 32 characters, and read uses the same limit.
        buf.writeUtf(this.category, 32);
    }

    private static ConfigureCurrentChestPayload read(RegistryFriendlyByteBuf buf) {
        return new ConfigureCurrentChestPayload(buf.readBoolean(), buf.readUtf(32));
    }

    @Override
    public Type<ConfigureCurrentChestPayload> type() {
        return TYPE;
    }
}
