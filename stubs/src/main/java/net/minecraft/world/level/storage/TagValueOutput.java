// Stand-in for the host (Minecraft): a ValueOutput that fills a compound tag.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import net.minecraft.nbt.CompoundTag;

public final class TagValueOutput implements ValueOutput {
    private final CompoundTag tag;

    private TagValueOutput(CompoundTag tag) {
        this.tag = tag;
    }

    public static TagValueOutput create() {
        return new TagValueOutput(new CompoundTag());
    }

    @Override
    public <T> void store(String key, Codec<T> codec, T value) {
        tag.store(key, codec, value);
    }

    @Override
    public void discard(String key) {
        tag.remove(key);
    }

    public CompoundTag buildResult() {
        return tag;
    }
}
