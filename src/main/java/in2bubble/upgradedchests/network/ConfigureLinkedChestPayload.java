/*
 * Serverbound message that sets the searchable flag, name and category of one linked chest, chosen
 * by its GlobalPos and UUID. It is encoded as position, UUID, boolean, then the name and category,
 * each capped at 32 characters, and decoded in the same order. ModNetworking passes every field to
 * LinkedChestManager.configureLinkedChest.
 */
package in2bubble.upgradedchests.network;

import java.util.UUID;

import net.minecraft.core.GlobalPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ConfigureLinkedChestPayload(GlobalPos location, UUID identity, boolean searchable, String name,
                                          String category) implements CustomPacketPayload {
    public static final Type<ConfigureLinkedChestPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("upgraded_chests", "configure_linked_chest"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ConfigureLinkedChestPayload> CODEC =
            StreamCodec.of((buf, payload) -> payload.write(buf), ConfigureLinkedChestPayload::read);

    private void write(RegistryFriendlyByteBuf buf) {
        // The field order here must match the argument order in read, or the fields shift and
        // decoding fails.
        GlobalPos.STREAM_CODEC.encode(buf, this.location);
        buf.writeUUID(this.identity);
        buf.writeBoolean(this.searchable);
        buf.writeUtf(this.name, 32);
        buf.writeUtf(this.category, 32);
    }

    private static ConfigureLinkedChestPayload read(RegistryFriendlyByteBuf buf) {
        // Java evaluates constructor arguments left to right, so these calls read the buffer in
        // the same order write filled it.
        return new ConfigureLinkedChestPayload(GlobalPos.STREAM_CODEC.decode(buf), buf.readUUID(),
                buf.readBoolean(), buf.readUtf(32), buf.readUtf(32));
    }

    @Override
    public Type<ConfigureLinkedChestPayload> type() {
        return TYPE;
    }
}
