// Stand-in for the host (Minecraft): NBT map of named tags.
package net.minecraft.nbt;

import com.mojang.serialization.Codec;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public Tag get(String key) {
        return tags.get(key);
    }

    /**
     * A null tag is stored as given; the game's put rejects a null value with an exception.
     */
    public void put(String key, Tag tag) {
        tags.put(key, tag);
    }

    public void remove(String key) {
        tags.remove(key);
    }

    public Set<String> keySet() {
        return tags.keySet();
    }

    public void putBoolean(String key, boolean value) {
        put(key, new ByteTag((byte) (value ? 1 : 0)));
    }

    public void putInt(String key, int value) {
        put(key, new IntTag(value));
    }

    public void putDouble(String key, double value) {
        put(key, new DoubleTag(value));
    }

    public void putString(String key, String value) {
        put(key, new StringTag(value));
    }

    /**
     * Only a ByteTag counts; the game's getBooleanOr also reads other numeric tags, such as an
     * IntTag, as true when non-zero.
     */
    public boolean getBooleanOr(String key, boolean fallback) {
        return tags.get(key) instanceof ByteTag t ? t.value() != 0 : fallback;
    }

    /**
     * Only an exact IntTag is read; the game converts any numeric tag, and this stub returns the
     * fallback for those, as getDoubleOr does for non-DoubleTag numbers.
     */
    public int getIntOr(String key, int fallback) {
        return tags.get(key) instanceof IntTag t ? t.value() : fallback;
    }

    public double getDoubleOr(String key, double fallback) {
        return tags.get(key) instanceof DoubleTag t ? t.value() : fallback;
    }

    public String getStringOr(String key, String fallback) {
        return tags.get(key) instanceof StringTag t ? t.value() : fallback;
    }

    // A fresh, detached tag when absent.
    public CompoundTag getCompoundOrEmpty(String key) {
        return tags.get(key) instanceof CompoundTag t ? t : new CompoundTag();
    }

    public ListTag getListOrEmpty(String key) {
        return tags.get(key) instanceof ListTag t ? t : new ListTag();
    }

    public <T> void store(String key, Codec<T> codec, T value) {
        put(key, codec.encode(value));
    }

    // Empty when the key is missing or its data does not decode.
    public <T> Optional<T> read(String key, Codec<T> codec) {
        Tag tag = tags.get(key);
        if (tag == null) return Optional.empty();
        try {
            return Optional.of(codec.decode(tag));
        } catch (IllegalArgumentException e) {
            return Optional.empty();
        }
    }

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    // Entries as (id, name, payload), ended by TAG_END.
    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().getId());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(TAG_END);
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.put(k, v.copy()));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && tags.equals(c.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        return tags.entrySet().stream().map(e -> e.getKey() + ":" + e.getValue()).collect(Collectors.joining(",", "{", "}"));
    }
}
