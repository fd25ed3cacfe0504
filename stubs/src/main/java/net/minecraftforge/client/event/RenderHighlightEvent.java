// Stand-in for the host (Forge): posted each frame; a custom renderer set on it is run by the frame code.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class RenderHighlightEvent {
    public static final EventBus<RenderHighlightEvent> BUS = new EventBus<>();

    private CustomRenderer customRenderer;

    public void setCustomRenderer(CustomRenderer renderer) {
        this.customRenderer = renderer;
    }

    public CustomRenderer getCustomRenderer() {
        return customRenderer;
    }

    @FunctionalInterface
    public interface CustomRenderer {
        void render(SubmitNodeCollector collector, PoseStack poseStack, LevelRenderState levelRenderState);
    }
}
