// Stand-in for the host (Minecraft): receives vertices of drawn geometry.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    // Position is relative to the pose; the pose's translation is applied.
    VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z);

    // Colour of the vertex added last.
    VertexConsumer setColor(int argb);
}
