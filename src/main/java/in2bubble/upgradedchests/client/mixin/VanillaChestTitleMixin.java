/*
 * Changes how screens backed by a ChestMenu draw. The label pass is replaced so that only the
 * player inventory title is drawn, and the chest title is dropped. Before tooltips are drawn, each
 * chest slot whose item name does not contain the current search query is covered with a dark
 * square. The query comes from In2bubbleClient for each screen. Screens that don't use a ChestMenu
 * are left alone. Shadowed fields give access to the label position and to the GUI origin used for
 * the overlay.
 */
package in2bubble.upgradedchests.client.mixin;

import in2bubble.upgradedchests.client.In2bubbleClient;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractContainerScreen.class)
public abstract class VanillaChestTitleMixin {

    private static final Identifier VANILLA_SEARCH_BAR_TEXTURE = Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/search_bar_iron.png");
    private static final Identifier VANILLA_BTN_WITHDRAW_TEXTURE = Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/btn_withdraw_iron.png");
    private static final Identifier VANILLA_BTN_DEPOSIT_TEXTURE = Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/btn_deposit_iron.png");

    @Shadow protected int inventoryLabelX;
    @Shadow protected int inventoryLabelY;
    @Shadow @Final protected Component playerInventoryTitle;
    @Shadow protected int leftPos;
    @Shadow protected int topPos;

    @Inject(
            method = "extractLabels",
            at = @At("HEAD"),
            cancellable = true
    )
    private void upgradedchests$suppressVanillaChestTitle(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, CallbackInfo ci) {
        AbstractContainerScreen<?> self = (AbstractContainerScreen<?>) (Object) this;
        if (!(self.getMenu() instanceof ChestMenu)) return;
        // Cancelling at HEAD skips the whole vanilla label pass, so the player inventory label has
        // to be drawn again here or it would disappear too.
        ci.cancel();
        // Only the player inventory label is drawn; the chest title is skipped
        guiGraphics.text(
                Minecraft.getInstance().font,
                this.playerInventoryTitle,
                this.inventoryLabelX,
                this.inventoryLabelY,
                0xFF404040,
                false
        );
    }

    // Dims chest slots whose item names don't match the search query
    @Inject(method = "extractTooltip", at = @At("HEAD"))
    private void upgradedchests$drawSearchDim(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, CallbackInfo ci) {
        AbstractContainerScreen<?> self = (AbstractContainerScreen<?>) (Object) this;
        if (!(self.getMenu() instanceof ChestMenu liveMenu)) return;
        String query = In2bubbleClient.getVanillaChestSearch(self);
        // An empty query means no search is active, so nothing is dimmed.
        if (query.isEmpty()) return;
        int containerSize = liveMenu.getContainer().getContainerSize();
        // In a ChestMenu the chest's own slots come first in the slot list, so the first
        // containerSize entries are the chest's. The second bound stops the loop if the list is
        // shorter.
        for (int idx = 0; idx < containerSize && idx < liveMenu.slots.size(); idx++) {
            Slot slot = liveMenu.slots.get(idx);
            if (!slot.hasItem()) continue;
            // The item name is lowercased with Locale.ROOT so the result does not depend on the
            // system locale. For example, the query "ingot" leaves "Iron Ingot" undimmed because
            // the lowercased name contains it.
            String itemName = slot.getItem().getHoverName().getString().toLowerCase(Locale.ROOT);
            if (!itemName.contains(query)) {
                // Slot x and y are relative to the GUI panel, so leftPos and topPos are added. The
                // 16x16 semi-transparent black fill covers the item area and is drawn before the
                // tooltip.
                guiGraphics.fill(
                        this.leftPos + slot.x,
                        this.topPos + slot.y,
                        this.leftPos + slot.x + 16,
                        this.topPos + slot.y + 16,
                        0xAA000000
                );
            }
        }
    }
}
