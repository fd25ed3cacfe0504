/*
 * Renders iron chest block entities through the inherited chest renderer, with
 * IronChestBlockEntity.IS_IRON_CHEST set to true only while the superclass submit runs for each
 * chest.
 */
package in2bubble.upgradedchests.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import in2bubble.upgradedchests.block.entity.IronChestBlockEntity;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.ChestRenderer;
import net.minecraft.client.renderer.blockentity.state.ChestRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;

public class IronChestRenderer extends ChestRenderer<IronChestBlockEntity> {

    public IronChestRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void submit(
            ChestRenderState state,
            PoseStack poseStack,
            SubmitNodeCollector nodeCollector,
            CameraRenderState cameraState) {
        IronChestBlockEntity.IS_IRON_CHEST.set(true);
        // Setting before the try and clearing in finally keeps the flag from staying true after an
        // exception in the superclass submission.
        try {
            super.submit(state, poseStack, nodeCollector, cameraState);
        } finally {
            IronChestBlockEntity.IS_IRON_CHEST.set(false);
        }
    }
}
