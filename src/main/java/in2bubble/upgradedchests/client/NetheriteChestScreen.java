/*
 * Client screen for the netherite chest menu. It draws a chest texture sized to the menu's visible
 * rows, an optional scroll bar, a search field and two action buttons. Dragging the thumb or
 * turning the wheel sets the menu's scroll offset locally and sends it as button id 1000 plus the
 * offset; the deposit and withdraw buttons send ids 100 and 101. Typing in the search box rebuilds
 * a list of non-empty container slots with matches first, moves those slots into the visible grid
 * and parks the rest off-screen, then dims the non-matching ones when rendering. While a search is
 * active the list is rebuilt every tick and scrolling is ignored.
 */
package in2bubble.upgradedchests.client;

import in2bubble.upgradedchests.inventory.NetheriteChestMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class NetheriteChestScreen extends AbstractContainerScreen<NetheriteChestMenu> {
    private static final int BASE_WIDTH = 176;
    /**
     * Width of the scroll panel drawn to the right of the base texture; the constructor adds it to
     * imageWidth, giving 186.
     */
    private static final int EXTRA_SCROLL_PANEL_WIDTH = 10;
    private static final int SCROLLER_WIDTH = 6;
    private static final int SCROLLER_HEIGHT = 15;
    private static final int SCROLLER_LEFT_PADDING = 2;
    /**
     * Inset of the thumb track inside a panel 17 + rows * 18 tall; with 6 rows that is 125 - 18 -
     * 18 = 89 px of track.
     */
    private static final int SCROLLER_TRACK_TOP_PADDING = 18;
    private static final int SCROLLER_TRACK_BOTTOM_PADDING = 18;
    private static final int TITLE_TEXT_COLOR = 0xFFFF8C42;
    private static final int SEARCH_BOX_W = 75, SEARCH_BOX_H = 11, SEARCH_TEXT_COL = 0xFFE8C090;
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/netherite_chest_double.png");
    private static final Identifier SEARCH_BAR_TEXTURE = Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/search_bar_netherite.png");
    private static final Identifier BTN_WITHDRAW_TEXTURE = Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/btn_withdraw_netherite.png");
    private static final Identifier BTN_DEPOSIT_TEXTURE = Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/btn_deposit_netherite.png");
    private static final int TEX_SIZE = 256;
    /**
     * Thumb position as a fraction from 0 to 1; it only places the drawn thumb, while the menu
     * keeps its own integer row offset.
     */
    private float scrollOffs;
    /**
     * Set when a left press lands on the scroll track and cleared on release; mouseDragged moves
     * the thumb only while it is set.
     */
    private boolean scrolling;
    private final Identifier texture;
    private EditBox searchBox;
    private String searchText = "";
    // Cached sorted order: list of actual slot indices (matches first, then others)
    private List<Integer> searchSortedIndices = null;
    // How many of the sorted indices are "matches" (the ones after them are dimmed)
    private int searchMatchCount = 0;

    public NetheriteChestScreen(NetheriteChestMenu menu, Inventory playerInventory, net.minecraft.network.chat.Component title) {
        // Height grows by 18 per visible row, e.g. 6 rows gives 114 + 108 = 222.
        super(menu, playerInventory, title, BASE_WIDTH + EXTRA_SCROLL_PANEL_WIDTH, 114 + menu.getVisibleRows() * 18);
        this.texture = TEXTURE;
        // Puts the inventory label inside the 96 px lower texture section that extractBackground
        // draws below the rows.
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    protected void init() {
        super.init();
        // Search bar sits in the top-right of the chest area, the action buttons to its left
        int searchX = leftPos + BASE_WIDTH - SEARCH_BOX_W - 9;
        int searchY = topPos + 5;
        // Text is inset 2 px across and 1 px down inside the 75 x 11 bar and unbordered, so only
        // the bar texture frames it; searchX works out to leftPos + 92.
        searchBox = new EditBox(this.font, searchX + 2, searchY + 1, SEARCH_BOX_W - 4, 9,
                net.minecraft.network.chat.Component.literal(""));
        searchBox.setMaxLength(30);
        searchBox.setBordered(false);
        searchBox.setTextColor(SEARCH_TEXT_COL);
        searchBox.setHint(net.minecraft.network.chat.Component.literal("Search..."));
        // Lowercasing with Locale.ROOT matches the lowercased hover names in applySearchDisplay,
        // so the search ignores case whatever the default locale; clearing the text also runs this
        // and restores the layout.
        searchBox.setResponder(text -> {
            searchText = text.toLowerCase(Locale.ROOT);
            applySearchDisplay();
        });
        addRenderableWidget(searchBox);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY) {
        guiGraphics.text(this.font, this.title, this.titleLabelX, this.titleLabelY, TITLE_TEXT_COLOR, false);
        guiGraphics.text(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 0xFF404040, false);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Recomputes the centred origin with the same formula the base screen uses for leftPos and
        // topPos.
        int left = (this.width - this.imageWidth) / 2;
        int top = (this.height - this.imageHeight) / 2;
        int rows = this.menu.getVisibleRows();
        // Upper section: a 17 px header plus 18 px per row, cut from the texture origin.
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, this.texture, left, top, 0.0F, 0.0F, BASE_WIDTH, 17 + rows * 18, TEX_SIZE, TEX_SIZE);
        // Lower 96 px section comes from v = 126 and is placed right under the rows, so any row
        // count works with one texture; with 6 rows it starts at top + 125.
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, this.texture, left, top + 17 + rows * 18, 0.0F, 126.0F, BASE_WIDTH, 96, TEX_SIZE, TEX_SIZE);
        if (this.menu.isScrollable()) {
            int scrollPanelHeight = 17 + rows * 18;
            // Scroll panel strip from u = 176, as tall as the upper section.
            guiGraphics.blit(RenderPipelines.GUI_TEXTURED, this.texture, left + BASE_WIDTH, top, 176.0F, 0.0F, EXTRA_SCROLL_PANEL_WIDTH, scrollPanelHeight, TEX_SIZE, TEX_SIZE);
            int scrollerX = left + BASE_WIDTH + SCROLLER_LEFT_PADDING;
            int scrollerY = this.getScrollerY(top, rows);
            guiGraphics.blit(RenderPipelines.GUI_TEXTURED, this.texture, scrollerX, scrollerY, 176.0F, 128.0F, SCROLLER_WIDTH, SCROLLER_HEIGHT, TEX_SIZE, TEX_SIZE);
        }
        // Search bar
        int sx = left + BASE_WIDTH - SEARCH_BOX_W - 9, sy = top + 5;
        // The whole search bar texture is drawn, since its drawn size equals its texture size.
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, SEARCH_BAR_TEXTURE, sx, sy, 0.0F, 0.0F, SEARCH_BOX_W, SEARCH_BOX_H, SEARCH_BOX_W, SEARCH_BOX_H);
        // Action buttons: Withdraw sits closest to search bar, Deposit is further left
        int btnW = sx - 24, btnD = sx - 12;
        // Each button is an 11 x 11 hit box; when hovered the blit reads the lower half (v = 11)
        // of its 11 x 22 texture.
        boolean wHov = mouseX >= btnW && mouseX < btnW + 11 && mouseY >= sy && mouseY < sy + 11;
        boolean dHov = mouseX >= btnD && mouseX < btnD + 11 && mouseY >= sy && mouseY < sy + 11;
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, BTN_WITHDRAW_TEXTURE, btnW, sy, 0.0F, wHov ? 11.0F : 0.0F, 11, 11, 11, 22);
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, BTN_DEPOSIT_TEXTURE, btnD, sy, 0.0F, dHov ? 11.0F : 0.0F, 11, 11, 11, 22);
    }

    @Override
    protected void containerTick() {
        // Items can move in or out while a search is shown, so the search layout is worked out
        // again each tick.
        if (!searchText.isEmpty()) applySearchDisplay();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The dimming is drawn after the normal render so the overlay sits on top of item icons.
        super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
        // Dim non-matching slots when searching
        if (!searchText.isEmpty() && searchSortedIndices != null) {
            // Only the first visibleSlotEnd sorted entries were placed in the grid, and the loop
            // starts at searchMatchCount, so only non-matches inside the grid are dimmed.
            int visibleSlotEnd = this.menu.getVisibleRows() * 9;
            for (int i = searchMatchCount; i < searchSortedIndices.size() && i < visibleSlotEnd; i++) {
                Slot slot = this.menu.slots.get(searchSortedIndices.get(i));
                // Slots parked at -2000 by applySearchDisplay fail this test and are skipped.
                if (slot.x >= 0 && slot.x < 10000) {
                    guiGraphics.fill(leftPos + slot.x, topPos + slot.y, leftPos + slot.x + 16, topPos + slot.y + 16, 0xAA000000);
                }
            }
        }
    }

    @Override
    public boolean keyPressed(net.minecraft.client.input.KeyEvent event) {
        // A focused search box gets keys first.
        if (searchBox != null && searchBox.isFocused()) {
            if (searchBox.keyPressed(event)) return true;
            // Block every key but Escape while typing, so the inventory key (E) doesn't close the
            // screen and the drop and hotbar keys don't act on the hovered slot
            if (event.key() != 256) return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean charTyped(net.minecraft.client.input.CharacterEvent event) {
        // Typed characters go to the focused box; otherwise the default handling applies.
        if (searchBox != null && searchBox.isFocused()) {
            if (searchBox.charTyped(event)) return true;
        }
        return super.charTyped(event);
    }

    @Override
    public boolean mouseClicked(net.minecraft.client.input.MouseButtonEvent event, boolean doubleClick) {
        // The scroll track is tested before the action buttons and slot clicks.
        if (this.menu.isScrollable() && event.button() == 0) {
            int left = (this.width - this.imageWidth) / 2;
            int top = (this.height - this.imageHeight) / 2;
            int rows = this.menu.getVisibleRows();
            int scrollerX = left + BASE_WIDTH + SCROLLER_LEFT_PADDING;
            int scrollerTop = this.getScrollerTrackTop(top);
            // The hit area spans the whole track travel plus the thumb height. A click only arms
            // dragging; scrollOffs changes on the first drag event.
            int scrollerBottom = scrollerTop + this.getScrollerTrackTravel(rows) + SCROLLER_HEIGHT;
            if (event.x() >= scrollerX && event.x() < scrollerX + SCROLLER_WIDTH && event.y() >= scrollerTop && event.y() < scrollerBottom) {
                this.scrolling = true;
                return true;
            }
        }
        // Double clicks skip the buttons and fall through to the default handling.
        if (!doubleClick && event.button() == 0) {
            // Same positions as the buttons drawn in extractBackground
            int searchX = this.leftPos + BASE_WIDTH - SEARCH_BOX_W - 9;
            int searchY = this.topPos + 5;
            int btnW = searchX - 24;
            int btnD = searchX - 12;
            if (event.x() >= btnW && event.x() < btnW + 11 && event.y() >= searchY && event.y() < searchY + 11) {
                Minecraft.getInstance().getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(net.minecraft.sounds.SoundEvents.UI_BUTTON_CLICK, 1.0F));
                withdrawAll();
                return true;
            }
            if (event.x() >= btnD && event.x() < btnD + 11 && event.y() >= searchY && event.y() < searchY + 11) {
                Minecraft.getInstance().getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(net.minecraft.sounds.SoundEvents.UI_BUTTON_CLICK, 1.0F));
                depositAll();
                return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    private void depositAll() {
        Minecraft mc = Minecraft.getInstance();
        // Sends button id 100 for the open container; nothing is sent while there is no game mode.
        if (mc.gameMode != null) mc.gameMode.handleInventoryButtonClick(this.menu.containerId, 100);
    }

    private void withdrawAll() {
        Minecraft mc = Minecraft.getInstance();
        // Same path as depositAll with id 101.
        if (mc.gameMode != null) mc.gameMode.handleInventoryButtonClick(this.menu.containerId, 101);
    }

    @Override
    public boolean mouseReleased(net.minecraft.client.input.MouseButtonEvent event) {
        // Release only clears the drag flag; the offset chosen while dragging stays.
        if (this.menu.isScrollable() && event.button() == 0) this.scrolling = false;
        return super.mouseReleased(event);
    }

    @Override
    public boolean mouseDragged(net.minecraft.client.input.MouseButtonEvent event, double offsetX, double offsetY) {
        // Block scroll drag when a search is active — search takes over the display entirely
        if (!searchText.isEmpty()) return super.mouseDragged(event, offsetX, offsetY);
        if (this.menu.isScrollable() && this.scrolling) {
            int top = (this.height - this.imageHeight) / 2;
            int rows = this.menu.getVisibleRows();
            int scrollerTop = this.getScrollerTrackTop(top);
            int trackTravel = this.getScrollerTrackTravel(rows);
            float thumbHalfHeight = SCROLLER_HEIGHT / 2.0F;
            // Centres the thumb on the cursor. With 6 rows the travel is 74 and the track top is
            // top + 18, so a cursor at top + 62.5 gives 37 / 74 = 0.5. Math.max keeps the divisor
            // at least 1 when the travel is 0.
            this.scrollOffs = ((float) event.y() - scrollerTop - thumbHalfHeight) / Math.max(1, trackTravel);
            this.scrollOffs = Mth.clamp(this.scrollOffs, 0.0F, 1.0F);
            int max = this.menu.getMaxScrollOffset();
            // Rounds to the nearest row: 0.5 of a max of 10 gives (int) 5.5 = 5.
            int offset = (int) (this.scrollOffs * max + 0.5);
            // Drag events that land on the same row send nothing.
            if (offset != this.menu.getScrollOffset()) {
                this.setScrollOffsetSynced(offset);
            }
            return true;
        }
        return super.mouseDragged(event, offsetX, offsetY);
    }

    @Override
    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        // Block scroll wheel when a search is active
        if (!searchText.isEmpty()) return false;
        if (this.menu.isScrollable() && scrollY != 0.0) {
            int max = this.menu.getMaxScrollOffset();
            // Moves one row per event whatever the wheel amount; a positive scrollY lowers the
            // offset, scrolling toward the top.
            int offset = this.menu.getScrollOffset() - (int) Math.signum(scrollY);
            offset = Mth.clamp(offset, 0, max);
            if (offset != this.menu.getScrollOffset()) {
                // Keeps the thumb in step with the row, e.g. offset 3 of max 12 gives 0.25.
                this.scrollOffs = max == 0 ? 0.0F : (float) offset / max;
                this.setScrollOffsetSynced(offset);
            }
            return true;
        }
        return super.mouseScrolled(x, y, scrollX, scrollY);
    }

    /**
     * Applies the offset locally first, then sends it as id 1000 + offset, e.g. offset 4 sends
     * 1004.
     */
    private void setScrollOffsetSynced(int offset) {
        this.menu.setScrollOffset(offset);
        Minecraft mc = Minecraft.getInstance();
        if (mc.gameMode != null) {
            mc.gameMode.handleInventoryButtonClick(this.menu.containerId, 1000 + offset);
        }
    }

    private void applySearchDisplay() {
        // Indices 0 to fullSize - 1 of menu.slots are treated as the container's slots.
        int fullSize = this.menu.getFullContainerSize();
        int visibleSlotEnd = this.menu.getVisibleRows() * 9;
        // With no text the cached order is dropped and the menu's setScrollOffset is called with
        // its current offset.
        if (searchText.isEmpty()) {
            searchSortedIndices = null;
            searchMatchCount = 0;
            // Restore normal positions based on scroll offset
            this.menu.setScrollOffset(this.menu.getScrollOffset());
            return;
        }

        List<Integer> matches = new ArrayList<>();
        List<Integer> others = new ArrayList<>();
        for (int i = 0; i < fullSize; i++) {
            ItemStack stack = this.menu.slots.get(i).getItem();
            // Empty stacks go into neither list, so during a search they are parked off-screen and
            // not shown.
            if (!stack.isEmpty()) {
                String name = stack.getHoverName().getString().toLowerCase(Locale.ROOT);
                // Substring match on the lowercased display name, e.g. "iron" matches both "Iron
                // Ingot" and "Raw Iron".
                if (name.contains(searchText)) matches.add(i);
                else others.add(i);
            }
        }
        // Matches come first, then the other non-empty slots
        List<Integer> sorted = new ArrayList<>(matches);
        sorted.addAll(others);
        searchSortedIndices = sorted;
        searchMatchCount = matches.size();

        // Clear all slots off-screen first
        for (int i = 0; i < fullSize; i++) {
            Slot slot = this.menu.slots.get(i);
            setSlotPos(slot, -2000, -2000);
        }
        // Only place visible slots into the GUI area
        for (int vi = 0; vi < sorted.size() && vi < visibleSlotEnd; vi++) {
            Slot slot = this.menu.slots.get(sorted.get(vi));
            setSlotPos(slot, 8 + (vi % 9) * 18, 18 + (vi / 9) * 18);
        }
    }

    /**
     * Moves the slot by casting to the SlotMixin accessor and setting x and y through it.
     */
    private void setSlotPos(Slot slot, int x, int y) {
        ((in2bubble.upgradedchests.mixin.SlotMixin) slot).setX(x);
        ((in2bubble.upgradedchests.mixin.SlotMixin) slot).setY(y);
    }

    private int getScrollerTrackTop(int guiTop) {
        return guiTop + SCROLLER_TRACK_TOP_PADDING;
    }

    /**
     * With 6 rows: panel 125, track 125 - 36 = 89, travel 89 - 15 = 74; small row counts clamp the
     * travel to 0.
     */
    private int getScrollerTrackTravel(int rows) {
        int scrollPanelHeight = 17 + rows * 18;
        int trackHeight = scrollPanelHeight - SCROLLER_TRACK_TOP_PADDING - SCROLLER_TRACK_BOTTOM_PADDING;
        int travel = trackHeight - SCROLLER_HEIGHT;
        return Math.max(0, travel);
    }

    private int getScrollerY(int guiTop, int rows) {
        // The product of travel and fraction is truncated, so 74 * 0.5 puts the thumb 37 px below
        // the track top.
        return this.getScrollerTrackTop(guiTop) + (int) (this.getScrollerTrackTravel(rows) * this.scrollOffs);
    }
}
