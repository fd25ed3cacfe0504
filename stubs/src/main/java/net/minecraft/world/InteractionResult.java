// Stand-in for the host (Minecraft): outcome of using a block.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    PASS
}
