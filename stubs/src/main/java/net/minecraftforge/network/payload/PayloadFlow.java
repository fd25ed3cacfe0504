// Stand-in for the host (Forge): the payload types (codec + handler) registered for one direction.
package net.minecraftforge.network.payload;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class PayloadFlow<B, P extends CustomPacketPayload> {
    public record Entry<B, T>(StreamCodec<? super B, T> codec, BiConsumer<T, PayloadContext> handler) {
    }

    private final Map<CustomPacketPayload.Type<?>, Entry<B, ?>> entries = new LinkedHashMap<>();

    public <T extends P> PayloadFlow<B, P> add(CustomPacketPayload.Type<T> type, StreamCodec<? super B, T> codec,
            BiConsumer<T, PayloadContext> handler) {
        entries.put(type, new Entry<>(codec, handler));
        return this;
    }

    Map<CustomPacketPayload.Type<?>, Entry<B, ?>> copy() {
        return Map.copyOf(entries);
    }
}
