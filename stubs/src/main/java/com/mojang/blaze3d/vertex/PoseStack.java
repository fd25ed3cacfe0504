// Stand-in for the host (Minecraft): a stack of poses (translation only).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Pose(0, 0, 0));
    }

    public void pushPose() {
        Pose top = poses.peek();
        poses.push(new Pose(top.x, top.y, top.z));
    }

    public void popPose() {
        poses.pop();
    }

    /**
     * Adds to the top pose's offset only, where the game's translate multiplies the top pose's
     * matrix.
     */
    public void translate(double x, double y, double z) {
        Pose top = poses.peek();
        top.x += x;
        top.y += y;
        top.z += z;
    }

    public Pose last() {
        return poses.peek();
    }

    public static final class Pose {
        double x, y, z;

        Pose(double x, double y, double z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        public double x() {
            return x;
        }

        public double y() {
            return y;
        }

        public double z() {
            return z;
        }
    }
}
