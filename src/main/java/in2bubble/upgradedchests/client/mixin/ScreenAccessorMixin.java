/*
 * Lets other code call the protected Screen.addRenderableWidget through a Mixin invoker, so the
 * widget is drawn, gets input events and is narrated; the same widget is returned.
 */
package in2bubble.upgradedchests.client.mixin;

import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Screen.class)
public interface ScreenAccessorMixin {
    @Invoker("addRenderableWidget")
    <T extends GuiEventListener & Renderable & NarratableEntry> T upgradedchests$addRenderableWidget(T widget);
}
