// Stand-in for the host (Minecraft): an immutable block position.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import net.minecraft.nbt.IntArrayTag;

/**
 * In Minecraft, BlockPos extends Vec3i and has a mutable subclass; this stub stands alone and has
 * no mutable form.
 */
public class BlockPos {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);
    // Stored as an int array [x, y, z].
    public static final Codec<BlockPos> CODEC = Codec.of(p -> new IntArrayTag(new int[] {p.x, p.y, p.z}), tag -> {
        if (!(tag instanceof IntArrayTag a) || a.getAsIntArray().length != 3) throw new IllegalArgumentException("Not a block position: " + tag);
        int[] v = a.getAsIntArray();
        return new BlockPos(v[0], v[1], v[2]);
    });
    private final int x;
    private final int y;
    private final int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    // Packs x and z into 26 bits each and y into 12 bits; of(long) reverses it.
    public long asLong() {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | ((long) y & 0xFFFL);
    }

    public static BlockPos of(long packed) {
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public BlockPos immutable() {
        return this;
    }

    public double distSqr(BlockPos other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public BlockPos offset(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(x + dx, y + dy, z + dz);
    }

    public BlockPos west() {
        return offset(-1, 0, 0);
    }

    public BlockPos east() {
        return offset(1, 0, 0);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString() {
        return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}";
    }
}
