/*
 * Server-to-client message that names up to two chest positions to highlight, or none. A single
 * chest fills only the target, a double chest also fills the partner, and clear leaves both empty.
 * ModNetworking passes the decoded message to In2bubbleClient.handleHighlightChest.
 */
package in2bubble.upgradedchests.network;

import java.util.Optional;

import net.minecraft.core.GlobalPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record HighlightChestPayload(Optional<GlobalPos> target, Optional<GlobalPos> partner) implements CustomPacketPayload {
    public static final Type<HighlightChestPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("upgraded_chests", "highlight_chest"));
    public static final StreamCodec<RegistryFriendlyByteBuf, HighlightChestPayload> CODEC = StreamCodec.of((buf, payload) -> {
        // Each optional is sent as a presence flag followed by the position only when present, so
        // an empty message is just two false booleans.
        buf.writeBoolean(payload.target.isPresent());
        payload.target.ifPresent(pos -> GlobalPos.STREAM_CODEC.encode(buf, pos));
        buf.writeBoolean(payload.partner.isPresent());
        payload.partner.ifPresent(pos -> GlobalPos.STREAM_CODEC.encode(buf, pos));
    }, buf -> {
        // Each flag is read before its position, in the same target-then-partner order used when
        // writing.
        Optional<GlobalPos> target = buf.readBoolean() ? Optional.of(GlobalPos.STREAM_CODEC.decode(buf)) : Optional.empty();
        Optional<GlobalPos> partner = buf.readBoolean() ? Optional.of(GlobalPos.STREAM_CODEC.decode(buf)) : Optional.empty();
        return new HighlightChestPayload(target, partner);
    });

    public static HighlightChestPayload of(GlobalPos pos) {
        return new HighlightChestPayload(Optional.of(pos), Optional.empty());
    }

    public static HighlightChestPayload ofDouble(GlobalPos pos, GlobalPos partnerPos) {
        return new HighlightChestPayload(Optional.of(pos), Optional.of(partnerPos));
    }

    /**
     * Both fields are empty, which is how a highlight is switched off.
     */
    public static HighlightChestPayload clear() {
        return new HighlightChestPayload(Optional.empty(), Optional.empty());
    }

    @Override
    public Type<HighlightChestPayload> type() {
        return TYPE;
    }
}
