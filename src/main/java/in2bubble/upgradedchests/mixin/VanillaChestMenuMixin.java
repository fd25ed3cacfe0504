/*
 * Adds two extra menu buttons for chest menus by intercepting clickMenuButton on every container
 * menu. Id 100 moves each occupied player slot into the chest through quickMoveStack, and id 101
 * moves each occupied chest slot out. Both cancel the vanilla handling with true, while other ids
 * and other menus fall through unchanged.
 */
package in2bubble.upgradedchests.mixin;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractContainerMenu.class)
public class VanillaChestMenuMixin {
    @Inject(method = "clickMenuButton", at = @At("HEAD"), cancellable = true)
    private void onClickMenuButton(Player player, int id, CallbackInfoReturnable<Boolean> cir) {
        if (!((Object) this instanceof ChestMenu menu)) {
            return;
        }

        int containerSize = menu.getContainer().getContainerSize();
        // Chest slots come first and the 36 player slots (27 inventory plus 9 hotbar) follow them,
        // so a 27-slot chest puts player slots at indices 27 to 62.
        int playerStart = containerSize;
        int hotbarEnd = playerStart + 36;

        if (id == 100) {
            // The extra check against slots.size keeps the loop in range if the menu holds fewer
            // slots than this layout assumes.
            for (int i = playerStart; i < hotbarEnd && i < menu.slots.size(); i++) {
                if (menu.slots.get(i).hasItem()) {
                    menu.quickMoveStack(player, i);
                }
            }
            // Setting a return value cancels the method, so vanilla button handling never sees id
            // 100 or 101.
            cir.setReturnValue(true);
        } else if (id == 101) {
            for (int i = 0; i < containerSize; i++) {
                if (i < menu.slots.size() && menu.slots.get(i).hasItem()) {
                    menu.quickMoveStack(player, i);
                }
            }
            cir.setReturnValue(true);
        }
    }
}
