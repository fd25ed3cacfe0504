/*
 * Client screen for an iron chest menu. It draws the chest grid over the player inventory, plus an
 * optional scroll panel when the menu is scrollable, a search bar and two buttons. Dragging the
 * scroller or turning the wheel changes the menu's scroll offset locally and sends it as button id
 * 1000 + offset, while the two buttons send ids 100 and 101. Search text is lowercased and used to
 * move slot positions through SlotMixin so that matching stacks come first. The layout is
 * recomputed each tick while a search is active, and the search turns scroll input off.
 */
package in2bubble.upgradedchests.client;

import in2bubble.upgradedchests.inventory.IronChestMenu;
import in2bubble.upgradedchests.mixin.SlotMixin;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class IronChestScreen extends AbstractContainerScreen<IronChestMenu> {
    /**
     * Width of the chest texture without the scroll panel. The search bar, buttons and scroll
     * panel are all placed relative to this right edge.
     */
    private static final int BASE_WIDTH = 176;
    private static final int EXTRA_SCROLL_PANEL_WIDTH = 10;
    private static final int SCROLLER_WIDTH = 6;
    private static final int SCROLLER_HEIGHT = 15;
    private static final int SCROLLER_LEFT_PADDING = 2;
    private static final int SCROLLER_TRACK_TOP_PADDING = 18;
    private static final int SCROLLER_TRACK_BOTTOM_PADDING = 18;

    private static final int TITLE_TEXT_COLOR = 0xFFFFFFFF;

    private static final int SEARCH_BOX_W = 75;
    private static final int SEARCH_BOX_H = 11;
    private static final int SEARCH_TEXT_COL = 0xFFE8F4FF;

    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/iron_chest_double.png");
    private static final Identifier SEARCH_BAR_TEXTURE = Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/search_bar_iron.png");
    private static final Identifier BTN_WITHDRAW_TEXTURE = Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/btn_withdraw_iron.png");
    private static final Identifier BTN_DEPOSIT_TEXTURE  = Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/btn_deposit_iron.png");

    private static final int TEX_SIZE = 256;

    /**
     * Fraction from 0 to 1 of how far the thumb sits down its track. It is kept apart from the
     * menu's integer row offset so that drags draw smoothly.
     */
    private float scrollOffs;
    /**
     * True from a left press on the scroller until the next left release. mouseDragged reads it.
     */
    private boolean scrolling;
    private final Identifier texture;

    // Search state
    private EditBox searchBox;
    /**
     * Always stored lowercased. An empty value means no search is active, which is the test most
     * handlers use.
     */
    private String searchText = "";

    // Cached display order while searching: matching slot indices first, then non-matching ones.
    private List<Integer> searchSortedIndices = null;

    // How many of the leading searchSortedIndices are matching items (shown in normal colour). Set in applySearchDisplay().
    private int searchMatchCount = 0;

    /**
     * Size scales with visible rows. For 6 rows, the height is 114 + 108 = 222 and the inventory
     * label sits at 222 - 94 = 128. The width grows from 176 to 186 only when scrollable.
     */
    public IronChestScreen(IronChestMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, BASE_WIDTH + (menu.isScrollable() ? EXTRA_SCROLL_PANEL_WIDTH : 0), 114 + menu.getVisibleRows() * 18);
        this.texture = TEXTURE;
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    protected void init() {
        super.init();

        // The bar starts 92 px right of leftPos (176 - 75 - 9). extractBackground and mouseClicked
        // compute the same x, so all three must change together.
        int sx = this.leftPos + BASE_WIDTH - SEARCH_BOX_W - 9;
        int sy = this.topPos + 5;
        int innerW = SEARCH_BOX_W - 4;

        // The box is inset 2 px left and 1 px down inside the drawn bar texture, giving 71 by 9
        // px, so the unbordered text sits inside the art.
        this.searchBox = new EditBox(this.font, sx + 2, sy + 1, innerW, SEARCH_BOX_H - 2, Component.literal(""));
        this.searchBox.setMaxLength(30);
        this.searchBox.setBordered(false);
        this.searchBox.setTextColor(SEARCH_TEXT_COL);
        this.searchBox.setHint(Component.literal("Search..."));
        // Runs on every edit, including clearing the box, which is how the empty-search branch of
        // applySearchDisplay is reached.
        this.searchBox.setResponder(text -> {
            this.searchText = text.toLowerCase(Locale.ROOT);
            applySearchDisplay();
        });
        this.addRenderableWidget(this.searchBox);
    }

    /**
     * The title is drawn in white and the inventory label in dark grey, without shadows, at
     * positions relative to the screen image.
     */
    protected void extractLabels(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY) {
        guiGraphics.text(this.font, this.title, this.titleLabelX, this.titleLabelY, TITLE_TEXT_COLOR, false);
        guiGraphics.text(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 0xFF404040, false);
    }

    public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        int left = (this.width - this.imageWidth) / 2;
        int top = (this.height - this.imageHeight) / 2;
        int rows = this.menu.getVisibleRows();

        // Drawn in two pieces so the grid height can vary. The header plus rows*18 px are taken
        // from the top of the texture, then the 96 px inventory part from v=126. With 6 rows, the
        // inventory part starts at top + 125.
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, this.texture, left, top, 0.0F, 0.0F, BASE_WIDTH, 17 + rows * 18, TEX_SIZE, TEX_SIZE);
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, this.texture, left, top + 17 + rows * 18, 0.0F, 126.0F, BASE_WIDTH, 96, TEX_SIZE, TEX_SIZE);

        if (this.menu.isScrollable()) {
            int panelHeight = 17 + rows * 18;
            // The side strip comes from u=176 and is as tall as the header and grid. The 6×15
            // thumb comes from u=176, v=128.
            guiGraphics.blit(RenderPipelines.GUI_TEXTURED, this.texture, left + BASE_WIDTH, top, 176.0F, 0.0F, EXTRA_SCROLL_PANEL_WIDTH, panelHeight, TEX_SIZE, TEX_SIZE);
            int scrollerX = left + BASE_WIDTH + SCROLLER_LEFT_PADDING;
            int scrollerY = getScrollerY(top, rows);
            guiGraphics.blit(RenderPipelines.GUI_TEXTURED, this.texture, scrollerX, scrollerY, 176.0F, 128.0F, SCROLLER_WIDTH, SCROLLER_HEIGHT, TEX_SIZE, TEX_SIZE);
        }

        int sx = left + BASE_WIDTH - SEARCH_BOX_W - 9;
        int sy = top + 5;
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, SEARCH_BAR_TEXTURE, sx, sy, 0, 0, SEARCH_BOX_W, SEARCH_BOX_H, SEARCH_BOX_W, SEARCH_BOX_H);

        // Buttons sit to the left of the search bar.
        int btnW = sx - 24; // gui 68  – left
        int btnD = sx - 12; // gui 80  – right
        boolean wHov = mouseX >= btnW && mouseX < btnW + 11 && mouseY >= sy && mouseY < sy + 11;
        boolean dHov = mouseX >= btnD && mouseX < btnD + 11 && mouseY >= sy && mouseY < sy + 11;
        // Each button texture holds two 11 px frames stacked vertically. Hovering selects the
        // lower frame at v=11.
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, BTN_WITHDRAW_TEXTURE, btnW, sy, 0, wHov ? 11 : 0,  11, 11, 11, 22);
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, BTN_DEPOSIT_TEXTURE,  btnD, sy, 0, dHov ? 11 : 0, 11, 11, 11, 22);
    }

    @Override
    protected void containerTick() {
        // Items can move in or out while a search is shown, so the search layout is worked out
        // again each tick.
        if (!searchText.isEmpty()) applySearchDisplay();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
        // Tint visible non-matching slots with a semi-transparent dark overlay
        if (!searchText.isEmpty() && searchSortedIndices != null) {
            // Only the first rows*9 display positions were laid out. Starting at searchMatchCount
            // skips the matches, so only non-matching stacks get darkened.
            int visibleCount = menu.getVisibleRows() * 9;
            for (int displayIndex = searchMatchCount; displayIndex < searchSortedIndices.size() && displayIndex < visibleCount; displayIndex++) {
                Slot slot = menu.slots.get(searchSortedIndices.get(displayIndex));
                // Skips slots parked off-screen at -2000 by applySearchDisplay.
                if (slot.x < 0 || slot.x >= 10000) continue;
                guiGraphics.fill(leftPos + slot.x, topPos + slot.y,
                        leftPos + slot.x + 16, topPos + slot.y + 16, 0xAA000000);
            }
        }
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (searchBox != null && searchBox.isFocused()) {
            // The box gets the first chance at the key, for editing, cursor moves and similar.
            if (searchBox.keyPressed(event)) return true;
            // While typing in the search box, every key but Escape is swallowed, so the inventory
            // key does not close the screen and the drop and hotbar keys leave the hovered slot be.
            if (event.key() != 256) return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (searchBox != null && searchBox.isFocused()) {
            // Typed characters go to the box only while it is focused. Otherwise the screen's
            // default handling applies.
            if (searchBox.charTyped(event)) return true;
        }
        return super.charTyped(event);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // The clickable area covers the whole track plus thumb height, not just the thumb. For 6
        // rows the travel is 125 - 18 - 18 - 15 = 74, so the area is 89 px tall. The click is
        // consumed so slots below it are not clicked.
        if (this.menu.isScrollable() && event.button() == 0) {
            int left = (this.width - this.imageWidth) / 2;
            int top = (this.height - this.imageHeight) / 2;
            int rows = this.menu.getVisibleRows();
            int scrollerX = left + BASE_WIDTH + SCROLLER_LEFT_PADDING;
            int scrollerTop = getScrollerTrackTop(top);
            int scrollerBottom = scrollerTop + getScrollerTrackTravel(rows) + SCROLLER_HEIGHT;

            if (event.x() >= scrollerX && event.x() < scrollerX + SCROLLER_WIDTH && event.y() >= scrollerTop && event.y() < scrollerBottom) {
                this.scrolling = true;
                return true;
            }
        }

        // Button clicks are only checked when the click is not the second of a double click.
        if (!doubleClick && event.button() == 0) {
            // Uses leftPos and topPos, giving the same positions extractBackground computes from
            // the centred width and height.
            int barX  = this.leftPos + BASE_WIDTH - SEARCH_BOX_W - 9;
            int barY  = this.topPos + 5;
            int btnW  = barX - 24;
            int btnD  = barX - 12;
            if (event.x() >= btnW && event.x() < btnW + 11 && event.y() >= barY && event.y() < barY + 11) {
                Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
                withdrawAll();
                return true;
            }
            if (event.x() >= btnD && event.x() < btnD + 11 && event.y() >= barY && event.y() < barY + 11) {
                Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
                depositAll();
                return true;
            }
        }

        return super.mouseClicked(event, doubleClick);
    }

    /**
     * Sends button id 100 to the container. The check skips sending when no game mode is present.
     */
    private void depositAll() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.gameMode != null)
            mc.gameMode.handleInventoryButtonClick(this.menu.containerId, 100);
    }

    /**
     * Sends button id 101, with the same null check as depositAll.
     */
    private void withdrawAll() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.gameMode != null)
            mc.gameMode.handleInventoryButtonClick(this.menu.containerId, 101);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Only a left release ends a scroller drag, matching the left-only press check.
        if (this.menu.isScrollable() && event.button() == 0) this.scrolling = false;
        return super.mouseReleased(event);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        // While searching, slot positions no longer follow the scroll offset, so the scroller is
        // bypassed and drags go to the normal slot handling.
        if (!searchText.isEmpty()) return super.mouseDragged(event, dragX, dragY);

        if (this.menu.isScrollable() && this.scrolling) {
            int top = (this.height - this.imageHeight) / 2;
            int rows = this.menu.getVisibleRows();
            int scrollerTop = getScrollerTrackTop(top);
            int trackTravel = getScrollerTrackTravel(rows);
            float thumbHalfHeight = SCROLLER_HEIGHT / 2.0F;
            // Centres the thumb on the cursor and maps it onto the track. With a travel of 74, a
            // cursor 7.5 + 37 px below the track top gives 0.5. Math.max(1, ...) avoids dividing
            // by zero when the travel is 0.
            this.scrollOffs = ((float) event.y() - scrollerTop - thumbHalfHeight) / Math.max(1, trackTravel);
            this.scrollOffs = Mth.clamp(this.scrollOffs, 0.0F, 1.0F);
            int max = this.menu.getMaxScrollOffset();
            // Rounds to the nearest row. With 0.5 and a maximum of 4, 2.5 is truncated to 2. A
            // packet is sent only when that whole-row offset actually changes.
            int offset = (int) (this.scrollOffs * max + 0.5D);
            if (offset != this.menu.getScrollOffset()) this.setScrollOffsetSynced(offset);
            return true;
        }

        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Returning false while searching lets the scroll event fall through without moving rows.
        if (!searchText.isEmpty()) return false; // ignore scroll while searching

        if (this.menu.isScrollable() && scrollY != 0.0D) {
            int max = this.menu.getMaxScrollOffset();
            // One row per event whatever the wheel delta. A positive scrollY (wheel up) lowers the
            // offset, and clamping keeps it within 0..max.
            int offset = this.menu.getScrollOffset() - (int) Math.signum(scrollY);
            offset = Mth.clamp(offset, 0, max);
            if (offset != this.menu.getScrollOffset()) {
                // Keeps the thumb in step with the wheel. The max == 0 guard avoids dividing by
                // zero. The event is consumed even at either end of the range.
                this.scrollOffs = max == 0 ? 0.0F : (float) offset / max;
                this.setScrollOffsetSynced(offset);
            }
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    /**
     * Applies the offset locally first so the screen updates at once, then reports it as 1000 +
     * offset; for example offset 3 sends 1003. Any offset of zero or more stays clear of ids 100
     * and 101.
     */
    private void setScrollOffsetSynced(int offset) {
        this.menu.setScrollOffset(offset);
        Minecraft mc = Minecraft.getInstance();
        if (mc.gameMode != null) mc.gameMode.handleInventoryButtonClick(this.menu.containerId, 1000 + offset);
    }

    // -----------------------------------------------------------------
    // Search helpers
    // -----------------------------------------------------------------

    private void applySearchDisplay() {
        int total = this.menu.getFullContainerSize();
        int visibleCount = this.menu.getVisibleRows() * 9;

        // containerTick only calls this with non-empty text, so this branch runs from the
        // responder when the box is cleared.
        if (searchText.isEmpty()) {
            // Clear the highlight cache and reapply the normal scroll position.
            searchSortedIndices = null;
            searchMatchCount = 0;
            this.menu.setScrollOffset(this.menu.getScrollOffset());
            return;
        }

        // Rearrange slot positions only; the items themselves stay in their slots.
        // Matching slots occupy the first matchCount entries (ordered by slot index); non-matching slots follow.
        List<Integer> matching    = new ArrayList<>();
        List<Integer> nonMatching = new ArrayList<>();
        for (int slotIndex = 0; slotIndex < total; slotIndex++) {
            ItemStack stack = menu.slots.get(slotIndex).getItem();
            // Empty slots go into neither list. They stay parked off-screen by the loop below and
            // are never tinted.
            if (!stack.isEmpty()) {
                // Lowercased the same way as searchText in init, so matching is
                // case-insensitive.
                String name = stack.getHoverName().getString().toLowerCase(Locale.ROOT);
                if (name.contains(searchText)) matching.add(slotIndex);
                else                           nonMatching.add(slotIndex);
            }
        }
        // If slots 3 and 10 match and slots 0 and 5 do not, sorted is [3, 10, 0, 5] and
        // searchMatchCount is 2.
        List<Integer> sorted = new ArrayList<>(matching);
        sorted.addAll(nonMatching);
        searchSortedIndices = sorted;
        searchMatchCount    = matching.size();

        // Move ALL container slots off-screen so no item sits directly on top of another
        for (int slotIndex = 0; slotIndex < total; slotIndex++)
            setSlotPos(menu.slots.get(slotIndex), -2000, -2000);
        // Layout: matching items first, non-matching after — all in one compact block
        for (int displayIndex = 0; displayIndex < sorted.size() && displayIndex < visibleCount; displayIndex++)
            setSlotPos(menu.slots.get(sorted.get(displayIndex)),
                    8  + (displayIndex % 9) * 18,   // screen X
                    18 + (displayIndex / 9) * 18);  // screen Y
    }

    /**
     * Writes the slot position through the SlotMixin setters, so the items stay in their slots and
     * only their drawn and clickable spot moves.
     */
    private void setSlotPos(Slot slot, int x, int y) {
        ((SlotMixin) slot).setX(x);
        ((SlotMixin) slot).setY(y);
    }

    /**
     * The track begins 18 px below the top of the screen image.
     */
    private int getScrollerTrackTop(int guiTop) {
        return guiTop + SCROLLER_TRACK_TOP_PADDING;
    }

    /**
     * The distance the thumb can move: grid panel height minus both paddings and the thumb height.
     * With 3 rows it is 71 - 51 = 20. With 1 row it would be -16, so it is clamped to 0 and the
     * thumb stays fixed.
     */
    private int getScrollerTrackTravel(int rows) {
        int panelHeight = 17 + rows * 18;
        int travel = panelHeight - SCROLLER_TRACK_TOP_PADDING - SCROLLER_TRACK_BOTTOM_PADDING - SCROLLER_HEIGHT;
        return Math.max(0, travel);
    }

    /**
     * The thumb's y is the track top plus the travel scaled by scrollOffs, truncated to whole
     * pixels.
     */
    private int getScrollerY(int guiTop, int rows) {
        return getScrollerTrackTop(guiTop) + (int) (getScrollerTrackTravel(rows) * this.scrollOffs);
    }
}
