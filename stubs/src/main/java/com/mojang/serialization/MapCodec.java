// Stand-in for the host (Mojang serialization): one named field of a compound tag.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Objects;
import java.util.function.Function;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

public final class MapCodec<A> {
    private final String name;
    private final Codec<A> codec;
    private final boolean optional;
    private final A defaultValue;

    MapCodec(String name, Codec<A> codec, boolean optional, A defaultValue) {
        this.name = name;
        this.codec = codec;
        this.optional = optional;
        this.defaultValue = defaultValue;
    }

    // An optional field equal to its default is left out.
    public void encode(A value, CompoundTag into) {
        if (optional && Objects.equals(value, defaultValue)) return;
        into.put(name, codec.encode(value));
    }

    public A decode(CompoundTag from) {
        Tag tag = from.get(name);
        if (tag == null) {
            if (optional) return defaultValue;
            // The game's field codec reports a missing required key as an error result rather than
            // throwing.
            throw new IllegalArgumentException("No key " + name + " in " + from);
        }
        return codec.decode(tag);
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }
}
