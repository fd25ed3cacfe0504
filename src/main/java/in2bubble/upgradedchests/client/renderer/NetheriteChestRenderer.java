/*
 * Draws netherite chest block entities with the standard chest renderer, adding nothing to the
 * drawing itself but raising NetheriteChestBlockEntity.IS_NETHERITE_CHEST for exactly the span of
 * each inherited submit call.
 */
package in2bubble.upgradedchests.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import in2bubble.upgradedchests.block.entity.NetheriteChestBlockEntity;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.ChestRenderer;
import net.minecraft.client.renderer.blockentity.state.ChestRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;

public class NetheriteChestRenderer extends ChestRenderer<NetheriteChestBlockEntity> {

    public NetheriteChestRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void submit(
            ChestRenderState state,
            PoseStack poseStack,
            SubmitNodeCollector nodeCollector,
            CameraRenderState cameraState) {
        NetheriteChestBlockEntity.IS_NETHERITE_CHEST.set(true);
        // The finally block lowers the flag even when the inherited submit throws, so a failed
        // submission cannot leave it set for the next one.
        try {
            super.submit(state, poseStack, nodeCollector, cameraState);
        } finally {
            NetheriteChestBlockEntity.IS_NETHERITE_CHEST.set(false);
        }
    }
}
