/*
 * Draws diamond chest block entities with the standard chest renderer, adding nothing to the
 * drawing itself but raising DiamondChestBlockEntity.IS_DIAMOND_CHEST for exactly the span of each
 * inherited submit call.
 */
package in2bubble.upgradedchests.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import in2bubble.upgradedchests.block.entity.DiamondChestBlockEntity;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.ChestRenderer;
import net.minecraft.client.renderer.blockentity.state.ChestRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;

public class DiamondChestRenderer extends ChestRenderer<DiamondChestBlockEntity> {

    public DiamondChestRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void submit(
            ChestRenderState state,
            PoseStack poseStack,
            SubmitNodeCollector nodeCollector,
            CameraRenderState cameraState) {
        DiamondChestBlockEntity.IS_DIAMOND_CHEST.set(true);
        // The finally block lowers the flag even when the inherited submit throws, so a failed
        // submission cannot leave it set for the next one.
        try {
            super.submit(state, poseStack, nodeCollector, cameraState);
        } finally {
            DiamondChestBlockEntity.IS_DIAMOND_CHEST.set(false);
        }
    }
}
