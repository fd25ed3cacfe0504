// Stand-in for the host (Minecraft): the camera and one world frame recorded as text.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderHighlightEvent;

public class GameRenderer {
    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Camera mainCamera() {
        return mainCamera;
    }

    // The camera sits at the player's eyes.
    public void setupCamera() {
        // Uses a fixed eye height of 1.62 with no partial-tick interpolation, where Minecraft
        // takes the entity's current eye height.
        mainCamera.setPosition(new Vec3(minecraft.player.getX(), minecraft.player.getY() + 1.62, minecraft.player.getZ()));
    }

    // Block entity renderers submit first, then RenderHighlightEvent's custom renderer (if one is set).
    public List<String> renderLevel() {
        setupCamera();
        Vec3 eye = mainCamera.position();
        CameraRenderState camera = new CameraRenderState(eye);
        SubmitNodeCollector collector = new SubmitNodeCollector(eye);
        List<BlockEntity> blockEntities = new ArrayList<>(minecraft.level.blockEntities());
        blockEntities.sort(Comparator.comparingInt((BlockEntity be) -> be.getBlockPos().getX())
                .thenComparingInt(be -> be.getBlockPos().getY()).thenComparingInt(be -> be.getBlockPos().getZ()));
        for (BlockEntity be : blockEntities) {
            BlockEntityRenderer<?, ?> renderer = BlockEntityRenderers.get(be.getType());
            if (renderer != null) {
                submit(renderer, be, camera, collector);
            }
        }
        RenderHighlightEvent event = new RenderHighlightEvent();
        RenderHighlightEvent.BUS.post(event);
        if (event.getCustomRenderer() != null) {
            event.getCustomRenderer().render(collector, new PoseStack(), new LevelRenderState(camera));
        }
        List<String> lines = new ArrayList<>();
        lines.add(String.format(Locale.ROOT, "camera %.2f %.2f %.2f", eye.x, eye.y, eye.z));
        lines.addAll(collector.lines());
        return lines;
    }

    @SuppressWarnings("unchecked")
    private static <S> void submit(BlockEntityRenderer<?, ?> renderer, BlockEntity be, CameraRenderState camera,
                                   SubmitNodeCollector collector) {
        BlockEntityRenderer<BlockEntity, S> r = (BlockEntityRenderer<BlockEntity, S>) renderer;
        S state = r.createRenderState();
        r.extractRenderState(be, state);
        PoseStack poseStack = new PoseStack();
        poseStack.translate(be.getBlockPos().getX() - camera.pos.x, be.getBlockPos().getY() - camera.pos.y,
                be.getBlockPos().getZ() - camera.pos.z);
        r.submit(state, poseStack, collector, camera);
    }
}
