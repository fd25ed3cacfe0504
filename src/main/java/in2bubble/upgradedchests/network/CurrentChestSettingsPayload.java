/*
 * Server-to-client message that reports a chest's searchable flag and category. ModNetworking
 * hands it to In2bubbleClient.handleCurrentChestSettings. It uses the same layout as the
 * serverbound configure message: a boolean followed by a string capped at 32 characters.
 */
package in2bubble.upgradedchests.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record CurrentChestSettingsPayload(boolean searchable, String category) implements CustomPacketPayload {
    public static final Type<CurrentChestSettingsPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("upgraded_chests", "current_chest_settings"));
    public static final StreamCodec<RegistryFriendlyByteBuf, CurrentChestSettingsPayload> CODEC =
            StreamCodec.of((buf, payload) -> payload.write(buf), CurrentChestSettingsPayload::read);

    private void write(RegistryFriendlyByteBuf buf) {
        buf.writeBoolean(this.searchable);
        // Longer categories are refused when encoding, so the sender must keep to 32 characters.
        buf.writeUtf(this.category, 32);
    }

    private static CurrentChestSettingsPayload read(RegistryFriendlyByteBuf buf) {
        return new CurrentChestSettingsPayload(buf.readBoolean(), buf.readUtf(32));
    }

    @Override
    public Type<CurrentChestSettingsPayload> type() {
        return TYPE;
    }
}
