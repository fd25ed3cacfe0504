// Stand-in for the host (Minecraft): block sound sets.
package net.minecraft.world.level.block;

public enum SoundType {
    METAL,
    NETHERITE_BLOCK
}
