// Stand-in for the host (Minecraft): what a frame knows about one chest.
package net.minecraft.client.renderer.blockentity.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.properties.ChestType;

public class ChestRenderState {
    public BlockPos blockPos;
    public ChestType type = ChestType.SINGLE;
    public ChestMaterialType material = ChestMaterialType.REGULAR;
    public float open;

    public enum ChestMaterialType {
        REGULAR
    }
}
