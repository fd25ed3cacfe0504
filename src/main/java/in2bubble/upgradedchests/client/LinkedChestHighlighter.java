package in2bubble.upgradedchests.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderHighlightEvent;

/**
 * Keeps the chest picked in the linked storage browser and, while it is in the client player's
 * dimension, draws a see-through box and its outline around it (around both halves when a partner
 * is given). A null target clears it.
 */
public final class LinkedChestHighlighter {
    private static final int BOX_COLOR = 0x4040C8FF;
    private static final int LINE_COLOR = 0xFF40C8FF;

    private static GlobalPos target;
    private static GlobalPos partner;

    private LinkedChestHighlighter() {
    }

    public static void setTarget(GlobalPos target, GlobalPos partner) {
        LinkedChestHighlighter.target = target;
        LinkedChestHighlighter.partner = partner;
    }

    public static void onRenderHighlight(RenderHighlightEvent event) {
        Minecraft client = Minecraft.getInstance();
        if (target == null || client.level == null || !client.level.dimension().equals(target.dimension())) return;

        BlockPos a = target.pos();
        BlockPos b = partner != null && partner.dimension().equals(target.dimension()) ? partner.pos() : a;
        int minX = Math.min(a.getX(), b.getX());
        int minY = Math.min(a.getY(), b.getY());
        int minZ = Math.min(a.getZ(), b.getZ());
        // The box spans whole blocks, so its size is the block span plus one in each axis.
        float sx = Math.max(a.getX(), b.getX()) + 1 - minX;
        float sy = Math.max(a.getY(), b.getY()) + 1 - minY;
        float sz = Math.max(a.getZ(), b.getZ()) + 1 - minZ;

        // Geometry is built from the box corner, and the renderer translates the corner to its
        // place relative to the camera.
        Vec3 camera = ModClientCompat.getCameraPosition(client);
        ModClientCompat.setHighlightRenderer(event, ModClientCompat.getXrayBox(), ModClientCompat.getXrayLines(),
                (pose, consumer) -> drawBox(pose, consumer, sx, sy, sz),
                (pose, consumer) -> drawOutline(pose, consumer, sx, sy, sz),
                minX - camera.x(), minY - camera.y(), minZ - camera.z());
    }

    // Six faces, four corners each.
    private static void drawBox(PoseStack.Pose pose, VertexConsumer consumer, float sx, float sy, float sz) {
        quad(pose, consumer, 0, 0, 0, sx, 0, 0, sx, 0, sz, 0, 0, sz);
        quad(pose, consumer, 0, sy, 0, 0, sy, sz, sx, sy, sz, sx, sy, 0);
        quad(pose, consumer, 0, 0, 0, 0, sy, 0, sx, sy, 0, sx, 0, 0);
        quad(pose, consumer, 0, 0, sz, sx, 0, sz, sx, sy, sz, 0, sy, sz);
        quad(pose, consumer, 0, 0, 0, 0, 0, sz, 0, sy, sz, 0, sy, 0);
        quad(pose, consumer, sx, 0, 0, sx, sy, 0, sx, sy, sz, sx, 0, sz);
    }

    private static void quad(PoseStack.Pose pose, VertexConsumer consumer, float... corners) {
        for (int i = 0; i < corners.length; i += 3) {
            consumer.addVertex(pose, corners[i], corners[i + 1], corners[i + 2]).setColor(BOX_COLOR);
        }
    }

    // Twelve edges, two ends each.
    private static void drawOutline(PoseStack.Pose pose, VertexConsumer consumer, float sx, float sy, float sz) {
        float[][] corners = {{0, 0, 0}, {sx, 0, 0}, {sx, 0, sz}, {0, 0, sz}, {0, sy, 0}, {sx, sy, 0}, {sx, sy, sz}, {0, sy, sz}};
        int[][] edges = {{0, 1}, {1, 2}, {2, 3}, {3, 0}, {4, 5}, {5, 6}, {6, 7}, {7, 4}, {0, 4}, {1, 5}, {2, 6}, {3, 7}};
        for (int[] edge : edges) {
            for (int end : edge) {
                consumer.addVertex(pose, corners[end][0], corners[end][1], corners[end][2]).setColor(LINE_COLOR);
            }
        }
    }
}
