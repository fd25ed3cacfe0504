/*
 * Exposes a container screen's protected leftPos and topPos fields, which are the screen-space
 * origin of its GUI panel, as getters through a Mixin accessor.
 */
package in2bubble.upgradedchests.client.mixin;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AbstractContainerScreen.class)
public interface AbstractContainerScreenAccessorMixin {
    @Accessor("leftPos")
    int upgradedchests$getLeftPos();

    @Accessor("topPos")
    int upgradedchests$getTopPos();
}
