// Stand-in for the host (Minecraft): the camera as seen by one frame.
package net.minecraft.client.renderer.state.level;

import net.minecraft.world.phys.Vec3;

public class CameraRenderState {
    public Vec3 pos;

    public CameraRenderState(Vec3 pos) {
        this.pos = pos;
    }
}
