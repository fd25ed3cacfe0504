// Stand-in for the host (Minecraft): a chunk; the stand-in's levels are not split, so this only names one.
package net.minecraft.world.level.chunk;

public record LevelChunk(int x, int z) {
}
