// Stand-in for the host (Forge): screen events posted by the screens and by the start's input dispatch.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraftforge.eventbus.api.bus.CancellableEventBus;
import net.minecraftforge.eventbus.api.bus.EventBus;

public abstract class ScreenEvent {
    private final Screen screen;

    protected ScreenEvent(Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() {
        return screen;
    }

    public static final class Init {
        private Init() {
        }

        public static class Post extends ScreenEvent {
            public static final EventBus<Post> BUS = new EventBus<>();

            public Post(Screen screen) {
                super(screen);
            }
        }
    }

    public static class Closing extends ScreenEvent {
        public static final EventBus<Closing> BUS = new EventBus<>();

        public Closing(Screen screen) {
            super(screen);
        }
    }

    public static final class MouseButtonPressed {
        private MouseButtonPressed() {
        }

        public static class Pre extends ScreenEvent {
            public static final CancellableEventBus<Pre> BUS = new CancellableEventBus<>();

            private final MouseButtonEvent info;

            public Pre(Screen screen, MouseButtonEvent info) {
                super(screen);
                this.info = info;
            }

            public MouseButtonEvent getInfo() {
                return info;
            }

            public double getMouseX() {
                return info.x();
            }

            public double getMouseY() {
                return info.y();
            }
        }
    }

    public static final class KeyPressed {
        private KeyPressed() {
        }

        public static class Pre extends ScreenEvent {
            public static final CancellableEventBus<Pre> BUS = new CancellableEventBus<>();

            private final KeyEvent info;

            public Pre(Screen screen, KeyEvent info) {
                super(screen);
                this.info = info;
            }

            public KeyEvent getInfo() {
                return info;
            }
        }
    }
}
