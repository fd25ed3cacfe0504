// Stand-in for the host (Minecraft): where a block entity loads its data from.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import java.util.Optional;

public interface ValueInput {
    // Empty when the key is missing or does not decode.
    <T> Optional<T> read(String key, Codec<T> codec);
}
