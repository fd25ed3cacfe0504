/*
 * Static one-line wrappers around client calls for the current screen, the camera position and
 * render types, plus a helper that installs a custom block-highlight renderer.
 */
package in2bubble.upgradedchests.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.function.BiConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderHighlightEvent;

public final class ModClientCompat {
    private ModClientCompat() {
    }

    public static Screen getCurrentScreen(Minecraft client) {
        return client.gui.screen();
    }

    public static void setScreen(Minecraft client, Screen screen) {
        client.gui.setScreen(screen);
    }

    public static Vec3 getCameraPosition(Minecraft client) {
        return client.gameRenderer.mainCamera().position();
    }

    /**
     * Returns the same see-through render type as getXrayBox.
     */
    public static RenderType getXrayLines() {
        return RenderTypes.textBackgroundSeeThrough();
    }

    public static RenderType getXrayBox() {
        return RenderTypes.textBackgroundSeeThrough();
    }

    public static void setHighlightRenderer(RenderHighlightEvent event, RenderType boxType, RenderType linesType, BiConsumer<PoseStack.Pose, VertexConsumer> boxRenderer, BiConsumer<PoseStack.Pose, VertexConsumer> linesRenderer, double tx, double ty, double tz) {
        // The renderer shifts the pose by (tx, ty, tz) and then submits the box geometry before
        // the lines. pushPose and popPose keep the shift from reaching later drawing.
        event.setCustomRenderer((submitNodeCollector, poseStack, levelRenderState) -> {
            poseStack.pushPose();
            poseStack.translate(tx, ty, tz);
            submitNodeCollector.submitCustomGeometry(poseStack, boxType, (pose, consumer) -> boxRenderer.accept(pose, consumer));
            submitNodeCollector.submitCustomGeometry(poseStack, linesType, (pose, consumer) -> linesRenderer.accept(pose, consumer));
            poseStack.popPose();
        });
    }
}
