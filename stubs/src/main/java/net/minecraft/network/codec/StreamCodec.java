// Stand-in for the host (Minecraft): a buffer codec (encoder plus decoder).
package net.minecraft.network.codec;

import java.util.Objects;
import java.util.function.Function;

public interface StreamCodec<B, V> extends StreamEncoder<B, V>, StreamDecoder<B, V> {
    static <B, V> StreamCodec<B, V> of(StreamEncoder<B, V> encoder, StreamDecoder<B, V> decoder) {
        return new StreamCodec<>() {
            @Override
            public void encode(B buffer, V value) {
                encoder.encode(buffer, value);
            }

            @Override
            public V decode(B buffer) {
                return decoder.decode(buffer);
            }
        };
    }

    // Writes nothing and always decodes to the given instance.
    static <B, V> StreamCodec<B, V> unit(V instance) {
        return of((buf, value) -> {
            if (!Objects.equals(value, instance)) throw new IllegalStateException("Can't encode " + value + ", expected " + instance);
        }, buf -> instance);
    }

    /**
     * Only the one-field composite exists in this stub; the real interface has overloads taking
     * several codec and getter pairs, plus combinators such as map.
     */
    static <B, C, T1> StreamCodec<B, C> composite(StreamCodec<? super B, T1> codec1, Function<C, T1> getter1, Function<T1, C> ctor) {
        return of((buf, value) -> codec1.encode(buf, getter1.apply(value)), buf -> ctor.apply(codec1.decode(buf)));
    }
}
