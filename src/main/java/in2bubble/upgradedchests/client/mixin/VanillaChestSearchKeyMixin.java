/*
 * Keeps a chest screen open when the inventory key is pressed while its search field has focus, so
 * that key can be typed into the search. It does this by reporting the key as handled before the
 * screen processes it. It only acts when the menu is a ChestMenu, and In2bubbleClient decides
 * whether the search is focused.
 */
package in2bubble.upgradedchests.client.mixin;

import in2bubble.upgradedchests.client.In2bubbleClient;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.world.inventory.ChestMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractContainerScreen.class)
public abstract class VanillaChestSearchKeyMixin {

    @Inject(method = "keyPressed", at = @At("HEAD"), cancellable = true)
    private void upgradedchests$keepChestOpenWhenTypingSearch(KeyEvent event, CallbackInfoReturnable<Boolean> cir) {
        AbstractContainerScreen<?> self = (AbstractContainerScreen<?>) (Object) this;
        if (!(self.getMenu() instanceof ChestMenu)) return;
        if (!In2bubbleClient.isVanillaChestSearchFocused(self)) return;
        Minecraft mc = Minecraft.getInstance();
        // Returning true cancels the screen's own keyPressed, which would otherwise close it. Any
        // other key continues to the original method.
        if (mc != null && mc.options.keyInventory.matches(event)) {
            cir.setReturnValue(true);
        }
    }
}
