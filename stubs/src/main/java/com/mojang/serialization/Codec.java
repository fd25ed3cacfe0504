// Stand-in for the host (Mojang serialization): converts values to and from NBT tags.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

public interface Codec<A> {
    Codec<Boolean> BOOL = of(v -> new ByteTag((byte) (v ? 1 : 0)), t -> {
        if (t instanceof ByteTag b) return b.value() != 0;
        throw new IllegalArgumentException("Not a boolean: " + t);
    });
    Codec<Integer> INT = of(IntTag::new, t -> {
        if (t instanceof IntTag i) return i.value();
        throw new IllegalArgumentException("Not an int: " + t);
    });
    Codec<String> STRING = of(StringTag::new, t -> {
        if (t instanceof StringTag s) return s.value();
        throw new IllegalArgumentException("Not a string: " + t);
    });

    /**
     * The game's codecs encode through a DynamicOps into any format and report failures in a
     * DataResult; this stub only makes NBT tags and throws instead.
     */
    Tag encode(A value);

    // Throws IllegalArgumentException on data of the wrong shape.
    A decode(Tag tag);

    static <A> Codec<A> of(Function<A, Tag> encoder, Function<Tag, A> decoder) {
        return new Codec<>() {
            @Override
            public Tag encode(A value) {
                return encoder.apply(value);
            }

            @Override
            public A decode(Tag tag) {
                return decoder.apply(tag);
            }
        };
    }

    default <S> Codec<S> xmap(Function<A, S> to, Function<S, A> from) {
        return of(s -> encode(from.apply(s)), t -> to.apply(decode(t)));
    }

    default Codec<List<A>> listOf() {
        return of(values -> {
            ListTag list = new ListTag();
            for (A v : values) list.add(encode(v));
            return list;
        }, t -> {
            if (!(t instanceof ListTag list)) throw new IllegalArgumentException("Not a list: " + t);
            List<A> values = new ArrayList<>(list.size());
            for (Tag e : list) values.add(decode(e));
            return values;
        });
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(name, this, false, null);
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return new MapCodec<>(name, this, true, defaultValue);
    }
}
