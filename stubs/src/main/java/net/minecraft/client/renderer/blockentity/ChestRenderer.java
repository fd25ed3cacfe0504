// Stand-in for the host (Minecraft): the chest renderer; submits the chest with the sprite Sheets picks.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.state.ChestRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

public class ChestRenderer<T extends BlockEntity> implements BlockEntityRenderer<T, ChestRenderState> {
    public ChestRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public ChestRenderState createRenderState() {
        return new ChestRenderState();
    }

    @Override
    public void extractRenderState(T blockEntity, ChestRenderState state) {
        state.blockPos = blockEntity.getBlockPos();
        state.type = blockEntity.getBlockState().getValue(ChestBlock.TYPE);
        // Always regular here; Minecraft picks trapped, ender or Christmas material.
        state.material = ChestRenderState.ChestMaterialType.REGULAR;
        // Partial tick fixed at 1 here.
        state.open = blockEntity instanceof ChestBlockEntity chest ? chest.getOpenNess(1.0F) : 0.0F;
    }

    @Override
    public void submit(ChestRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState cameraState) {
        collector.submitChest(state, Sheets.chooseSprite(state.material, state.type));
    }
}
