// Stand-in for the host (Forge): container screen events; Render.Background is posted in the background pass.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraftforge.eventbus.api.bus.EventBus;

public final class ContainerScreenEvent {
    private ContainerScreenEvent() {
    }

    public static final class Render {
        private Render() {
        }

        public static class Background {
            public static final EventBus<Background> BUS = new EventBus<>();

            private final AbstractContainerScreen<?> screen;
            private final GuiGraphicsExtractor graphics;
            private final int mouseX;
            private final int mouseY;

            public Background(AbstractContainerScreen<?> screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
                this.screen = screen;
                this.graphics = graphics;
                this.mouseX = mouseX;
                this.mouseY = mouseY;
            }

            public AbstractContainerScreen<?> getContainerScreen() {
                return screen;
            }

            public GuiGraphicsExtractor getGuiGraphics() {
                return graphics;
            }

            public int getMouseX() {
                return mouseX;
            }

            public int getMouseY() {
                return mouseY;
            }
        }
    }
}
