// Stand-in for the host (Minecraft): records what a frame submits, as lines of text.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import net.minecraft.client.renderer.blockentity.state.ChestRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.resources.model.sprite.SpriteId;
import net.minecraft.world.phys.Vec3;

public class SubmitNodeCollector {
    private final Vec3 camera;
    private final List<String> lines = new ArrayList<>();

    // Poses are camera-relative; geometry is reported in world coordinates.
    public SubmitNodeCollector(Vec3 camera) {
        this.camera = camera;
    }

    public void submitChest(ChestRenderState state, SpriteId sprite) {
        lines.add(String.format(Locale.ROOT, "chest %d %d %d %s lid %.2f: sprite %s (atlas %s)",
                state.blockPos.getX(), state.blockPos.getY(), state.blockPos.getZ(), state.type, state.open,
                sprite.texture(), sprite.atlas()));
    }

    // The geometry callback runs at once with the current pose and a recording consumer.
    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
        // Minecraft queues custom geometry to be drawn later in the frame, but this stub draws
        // nothing. It only counts the vertices, keeps their world box and the set of colours they
        // use, and adds one text line.
        Recorder recorder = new Recorder();
        renderer.render(poseStack.last(), recorder);
        double[] b = recorder.bounds;
        StringBuilder colors = new StringBuilder();
        for (int c : recorder.colors) {
            colors.append(String.format(Locale.ROOT, " #%08X", c));
        }
        lines.add(String.format(Locale.ROOT, "geometry %s: %d vertices, world box %.2f %.2f %.2f to %.2f %.2f %.2f, colors%s",
                renderType, recorder.count, b[0], b[1], b[2], b[3], b[4], b[5], colors));
    }

    public List<String> lines() {
        return lines;
    }

    @FunctionalInterface
    public interface CustomGeometryRenderer {
        void render(PoseStack.Pose pose, VertexConsumer consumer);
    }

    private final class Recorder implements VertexConsumer {
        int count;
        final double[] bounds = new double[6];
        final Set<Integer> colors = new LinkedHashSet<>();

        @Override
        public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
            double[] v = {pose.x() + x + camera.x, pose.y() + y + camera.y, pose.z() + z + camera.z};
            for (int i = 0; i < 3; i++) {
                bounds[i] = count == 0 ? v[i] : Math.min(bounds[i], v[i]);
                bounds[i + 3] = count == 0 ? v[i] : Math.max(bounds[i + 3], v[i]);
            }
            count++;
            return this;
        }

        @Override
        public VertexConsumer setColor(int argb) {
            colors.add(argb);
            return this;
        }
    }
}
