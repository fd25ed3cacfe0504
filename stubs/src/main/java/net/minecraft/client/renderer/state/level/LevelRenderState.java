// Stand-in for the host (Minecraft): the level as seen by one frame.
package net.minecraft.client.renderer.state.level;

public class LevelRenderState {
    public final CameraRenderState cameraRenderState;

    public LevelRenderState(CameraRenderState cameraRenderState) {
        this.cameraRenderState = cameraRenderState;
    }
}
