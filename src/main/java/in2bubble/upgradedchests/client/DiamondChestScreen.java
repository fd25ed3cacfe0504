/*
 * Draws and drives the client screen for a chest menu with a nine-column slot grid, an optional
 * scroll panel, a search box and two bulk-transfer buttons. The thumb position is kept as
 * scrollOffs, a 0..1 fraction shared by the drag and wheel handlers. Both handlers turn it into a
 * whole-row offset on the menu and send that offset to the server as button id 1000 plus the
 * offset. Typing in the search box moves chest slots so that matching stacks come first, and
 * containerTick repeats this each tick while text is present. The render pass then dims the
 * non-matching slots, and thumb dragging and wheel scrolling are bypassed during a search.
 */
package in2bubble.upgradedchests.client;

import in2bubble.upgradedchests.inventory.DiamondChestMenu;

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

/**
 * Screen for the Diamond Chest GUI.
 * Horizontal layout (9 columns), title above the slot grid.
 *
 * Vertical scrolling: when the menu is scrollable, a scroll panel on the right
 * lets the player scroll through the extra rows.
 *
 * Custom scroller: instead of the default Minecraft scrollbar texture, the
 * slider is drawn from the chest texture (x=176..181, y=128..142).
 */
public class DiamondChestScreen extends AbstractContainerScreen<DiamondChestMenu> {

    private static final int BASE_WIDTH          = 176;
    /**
     * Added to BASE_WIDTH to give an image width of 186, which leaves room for the scroll column
     * right of the main panel.
     */
    private static final int EXTRA_SCROLL_PANEL_WIDTH = 10;
    private static final int SCROLLER_WIDTH      = 6;
    private static final int SCROLLER_HEIGHT     = 15;
    private static final int SCROLLER_LEFT_PADDING = 2;
    private static final int SCROLLER_TRACK_TOP_PADDING = 18;
    /**
     * With both paddings and the thumb height, the thumb travel is rows*18-34; for example, 6
     * visible rows give 74 px.
     */
    private static final int SCROLLER_TRACK_BOTTOM_PADDING = 18;

    private static final int TITLE_TEXT_COLOR = 0xFF55D4FF;

    private static final int SEARCH_BOX_W    = 75;
    private static final int SEARCH_BOX_H    = 11;
    private static final int SEARCH_TEXT_COL = 0xFFB0F0FF;

    private static final Identifier TEXTURE;
    private static final Identifier SEARCH_BAR_TEXTURE;
    private static final Identifier BTN_WITHDRAW_TEXTURE;
    private static final Identifier BTN_DEPOSIT_TEXTURE;
    private static final int TEX_SIZE = 256;

    /**
     * Fraction of the track the thumb has moved, from 0 at the top to 1 at the bottom;
     * getScrollerY reads it when drawing.
     */
    private float scrollOffs;
    /**
     * True from a left press on the track until a left release; while it is true, drag events move
     * the thumb.
     */
    private boolean scrolling;

    private final Identifier texture;

    private EditBox searchBox;
    /**
     * Holds the search text lower-cased with the root locale; an empty string means no search is
     * active.
     */
    private String  searchText = "";
    /**
     * Chest slot indices of the non-empty stacks, with matches first; it is null when no search is
     * active.
     */
    private java.util.List<Integer> searchSortedIndices = null;
    /**
     * Number of leading entries in searchSortedIndices that match, which is where dimming starts.
     */
    private int                     searchMatchCount    = 0;

    public DiamondChestScreen(DiamondChestMenu menu, Inventory inventory, Component title) {
        // The height grows 18 px per visible row, so 6 rows give 114+108=222.
        super(menu, inventory, title, BASE_WIDTH + EXTRA_SCROLL_PANEL_WIDTH, 114 + menu.getVisibleRows() * 18);
        this.texture = TEXTURE;
        // Places the inventory label 94 px above the bottom edge; for 6 rows that is y=128.
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    protected void init() {
        super.init();
        // Right-aligns the search frame inside the base panel with a 9 px margin (leftPos+92).
        // extractBackground and mouseClicked repeat this formula, so all three must stay equal.
        int sx = leftPos + BASE_WIDTH - SEARCH_BOX_W - 9;
        int sy = topPos + 5;
        // The box has no border, so it is inset 2 px sideways and 1 px down inside the 75x11 frame
        // drawn in extractBackground.
        searchBox = new EditBox(font, sx + 2, sy + 1, SEARCH_BOX_W - 4, SEARCH_BOX_H - 2, Component.literal(""));
        searchBox.setMaxLength(30);
        searchBox.setBordered(false);
        searchBox.setTextColor(SEARCH_TEXT_COL);
        searchBox.setHint(Component.literal("Search..."));
        // Runs on every edit. Clearing the text reaches the empty branch of applySearchDisplay,
        // which undoes the search layout.
        searchBox.setResponder(text -> {
            searchText = text.toLowerCase(java.util.Locale.ROOT);
            applySearchDisplay();
        });
        addRenderableWidget(searchBox);
    }

    /**
     * Coordinates are relative to the panel; the title uses the cyan colour constant and the
     * inventory label uses dark grey.
     */
    protected void extractLabels(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY) {
        // Chest title at top, player inventory label above the inventory grid.
        guiGraphics.text(this.font, this.title, this.titleLabelX, this.titleLabelY, TITLE_TEXT_COLOR, false);
        guiGraphics.text(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 0xFF404040, false);
    }

    public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        int left = (this.width  - this.imageWidth)  / 2;
        int top = (this.height - this.imageHeight) / 2;

        int rows = this.menu.getVisibleRows();
        // The 17 px header plus 18 px per row; for 6 rows that is 125, which is also where the
        // inventory chrome begins.
        int totalTopH = rows * 18 + 17;   // header + visible chest rows

        // 1. Top chrome: title row + all visible chest rows
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, this.texture, left, top,
                0.0F, 0.0F, BASE_WIDTH, totalTopH, TEX_SIZE, TEX_SIZE);

        // 2. Bottom chrome: player inventory grid + padding
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, this.texture, left, top + totalTopH,
                0.0F, 126.0F, BASE_WIDTH, 96, TEX_SIZE, TEX_SIZE);

        // The scroll strip comes from u=176 of the same texture and matches the height of the top
        // chrome; it is drawn only when the menu scrolls.
        if (this.menu.isScrollable()) {
            int panelHeight = rows * 18 + 17;
            guiGraphics.blit(RenderPipelines.GUI_TEXTURED, this.texture,
                    left + BASE_WIDTH, top, 176.0F, 0.0F,
                    EXTRA_SCROLL_PANEL_WIDTH, panelHeight, TEX_SIZE, TEX_SIZE);

            int scrollerX = left + BASE_WIDTH + SCROLLER_LEFT_PADDING;
            // The thumb follows the fraction, not the row offset, so it slides smoothly during a
            // drag while the content snaps to whole rows.
            int scrollerY = this.getScrollerY(top, rows);
            guiGraphics.blit(RenderPipelines.GUI_TEXTURED, this.texture,
                    scrollerX, scrollerY, 176.0F, 128.0F,
                    SCROLLER_WIDTH, SCROLLER_HEIGHT, TEX_SIZE, TEX_SIZE);
        }

        // 3. Search bar + deposit/withdraw buttons.
        int sx = left + BASE_WIDTH - SEARCH_BOX_W - 9;
        int sy = top + 5;
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, SEARCH_BAR_TEXTURE,
                sx, sy, 0.0F, 0.0F, SEARCH_BOX_W, SEARCH_BOX_H, SEARCH_BOX_W, SEARCH_BOX_H);

        // The withdraw button sits 24 px and the deposit button 12 px left of the search frame,
        // each 11 px square with 1 px between them.
        int btnW = sx - 24;
        int btnD = sx - 12;
        // Uses half-open ranges, the same as the click test in mouseClicked, so hover and click
        // agree at the edges.
        boolean wHov = mouseX >= btnW && mouseX < btnW + 11 && mouseY >= sy && mouseY < sy + 11;
        boolean dHov = mouseX >= btnD && mouseX < btnD + 11 && mouseY >= sy && mouseY < sy + 11;
        // Each button texture is an 11x22 sheet; v=0 is the normal image and v=11 the hovered one.
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, BTN_WITHDRAW_TEXTURE,
                btnW, sy, 0.0F, wHov ? 11.0F : 0.0F, 11, 11, 11, 22);
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, BTN_DEPOSIT_TEXTURE,
                btnD, sy, 0.0F, dHov ? 11.0F : 0.0F, 11, 11, 11, 22);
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

        // Dim the non-matching slots that follow the matches.
        if (!searchText.isEmpty() && searchSortedIndices != null) {
            // Only the first visibleCount sorted entries were placed on screen, so dimming stops
            // there as well.
            int visibleCount = menu.getVisibleRows() * 9;
            // Starts after the matches, so only non-matching stacks get the translucent black
            // overlay.
            for (int d = searchMatchCount; d < searchSortedIndices.size() && d < visibleCount; d++) {
                Slot slot = menu.slots.get(searchSortedIndices.get(d));
                // Slots parked at -2000 fail this test and get no shade.
                if (slot.x >= 0 && slot.x < 10000) {
                    guiGraphics.fill(leftPos + slot.x, topPos + slot.y,
                            leftPos + slot.x + 16, topPos + slot.y + 16, 0xAA000000);
                }
            }
        }
    }

    // ── Keyboard / char input — forward to search box ───────────────────────

    @Override
    public boolean keyPressed(KeyEvent event) {
        // A focused search box gets first refusal on every key.
        if (searchBox != null && searchBox.isFocused()) {
            if (searchBox.keyPressed(event)) return true;
            // Keep every key but Escape from the screen while typing, so neither the inventory key
            // closes it nor the drop and hotbar keys act on the hovered slot
            if (event.key() != 256) return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        // Typed characters go to the search box only while it has focus; otherwise normal screen
        // handling applies.
        if (searchBox != null && searchBox.isFocused()) {
            if (searchBox.charTyped(event)) return true;
        }
        return super.charTyped(event);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // A left press anywhere on the track starts a drag. The press alone does not change the
        // offset; the next drag event does.
        if (this.menu.isScrollable() && event.button() == 0) {
            int left = (this.width - this.imageWidth) / 2;
            int top = (this.height - this.imageHeight) / 2;
            int rows = this.menu.getVisibleRows();
            int scrollerX = left + BASE_WIDTH + SCROLLER_LEFT_PADDING;
            int scrollerTop = this.getScrollerTrackTop(top);
            // The hit area spans the full track: for 6 rows it runs from top+18 to top+18+74+15,
            // which is top+107.
            int scrollerBottom = scrollerTop + this.getScrollerTrackTravel(rows) + SCROLLER_HEIGHT;

            if (event.x() >= scrollerX && event.x() < scrollerX + SCROLLER_WIDTH
                    && event.y() >= scrollerTop && event.y() < scrollerBottom) {
                this.scrolling = true;
                return true;
            }
        }

        // Deposit / withdraw button clicks
        if (!doubleClick && event.button() == 0) {
            int sx   = leftPos + BASE_WIDTH - SEARCH_BOX_W - 9;
            int sy   = topPos  + 5;
            int btnW = sx - 24;   // withdraw-to-inventory: left
            int btnD = sx - 12;   // deposit-from-inventory: right

            if (event.x() >= btnW && event.x() < btnW + 11
                    && event.y() >= sy && event.y() < sy + 11) {
                // The sound plays locally before the request is sent.
                Minecraft.getInstance().getSoundManager()
                        .play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0f));
                withdrawAll();
                return true;
            }
            if (event.x() >= btnD && event.x() < btnD + 11
                    && event.y() >= sy && event.y() < sy + 11) {
                Minecraft.getInstance().getSoundManager()
                        .play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0f));
                depositAll();
                return true;
            }
        }

        return super.mouseClicked(event, doubleClick);
    }

    /** Sends the DEPOSIT_ALL button ID to the server via vanilla button-click mechanism. */
    private void depositAll() {
        Minecraft mc = Minecraft.getInstance();
        // With no game mode nothing is sent, but mouseClicked still reports the click as handled.
        if (mc.gameMode != null) {
            // Ids 100 and 101 stay below the 1000 base used for scroll offsets, so they cannot be
            // confused with a scroll request.
            mc.gameMode.handleInventoryButtonClick(
                    menu.containerId,
                    100);
        }
    }

    /** Sends the WITHDRAW_ALL button ID to the server via vanilla button-click mechanism. */
    private void withdrawAll() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.gameMode != null) {
            mc.gameMode.handleInventoryButtonClick(
                    menu.containerId,
                    101);
        }
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Any left release on a scrollable menu ends the drag, wherever the press began.
        if (this.menu.isScrollable() && event.button() == 0) {
            scrolling = false;
        }
        return super.mouseReleased(event);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        // During a search the slot layout comes from the search, so drags on the thumb fall to the
        // default handling.
        if (!searchText.isEmpty()) return super.mouseDragged(event, dragX, dragY);
        if (this.menu.isScrollable() && scrolling) {
            int top = (this.height - this.imageHeight) / 2;
            int rows = this.menu.getVisibleRows();
            int scrollerTop = this.getScrollerTrackTop(top);
            int trackTravel = this.getScrollerTrackTravel(rows);
            float thumbHalfHeight = SCROLLER_HEIGHT / 2.0F;

            // The pointer is kept at the thumb's middle. Max(1, …) avoids dividing by zero when
            // the travel is 0; for example, a pointer at track top+7.5+37 with travel 74 gives
            // 0.5.
            this.scrollOffs = ((float) event.y() - scrollerTop - thumbHalfHeight) / Math.max(1, trackTravel);
            this.scrollOffs = Mth.clamp(this.scrollOffs, 0.0F, 1.0F);
            int max = this.menu.getMaxScrollOffset();
            // Rounds to the nearest row: 0.5 with a maximum of 3 gives 1.5+0.5, which casts to 2.
            int offset = (int) (this.scrollOffs * max + 0.5);
            // A drag within one row sends nothing to the server.
            if (offset != this.menu.getScrollOffset()) {
                this.setScrollOffsetSynced(offset);
            }
            return true;
        }
        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // The wheel is reported as unhandled and does not move the grid during a search.
        if (!searchText.isEmpty()) return false;
        if (this.menu.isScrollable() && scrollY != 0.0) {
            int max = this.menu.getMaxScrollOffset();
            // Moves one row per notch whatever the magnitude, and upward (positive) scrolling
            // lowers the offset; offset 2 with scrollY 3.0 becomes 1.
            int offset = this.menu.getScrollOffset() - (int) Math.signum(scrollY);
            offset = Mth.clamp(offset, 0, max);
            if (offset != this.menu.getScrollOffset()) {
                // Snaps the thumb to the new row, and the max==0 check avoids dividing by zero.
                this.scrollOffs = (max == 0) ? 0.0F : (float) offset / max;
                this.setScrollOffsetSynced(offset);
            }
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    private void setScrollOffsetSynced(int offset) {
        // The menu is updated locally first so the grid changes at once, then the server is told;
        // offset 3 is sent as 1003.
        this.menu.setScrollOffset(offset);
        Minecraft mc = Minecraft.getInstance();
        if (mc.gameMode != null) {
            mc.gameMode.handleInventoryButtonClick(
                    this.menu.containerId,
                    1000 + offset
            );
        }
    }

    private void applySearchDisplay() {
        // Only the first total slots are searched and moved, so any slot beyond that range keeps
        // its place.
        int total = menu.getFullContainerSize();
        int visibleCount = menu.getVisibleRows() * 9;

        if (searchText.isEmpty()) {
            searchSortedIndices = null;
            searchMatchCount    = 0;
            menu.setScrollOffset(menu.getScrollOffset());
            return;
        }

        // Separate matching from non-matching
        java.util.List<Integer> matching = new java.util.ArrayList<>();
        java.util.List<Integer> rest     = new java.util.ArrayList<>();

        for (int i = 0; i < total; i++) {
            ItemStack stack = menu.slots.get(i).getItem();
            // Empty stacks go in neither list, so they stay parked off-screen while a search is
            // active.
            if (!stack.isEmpty()) {
                // Both sides are lower-cased with the root locale, giving a case-insensitive
                // substring test; for example, "dia" matches "Diamond".
                String name = stack.getHoverName().getString().toLowerCase(java.util.Locale.ROOT);
                if (name.contains(searchText)) matching.add(i);
                else                           rest.add(i);
            }
        }

        // Each group keeps slot order, so matches come in slot order followed by the rest in slot
        // order.
        java.util.List<Integer> sorted = new java.util.ArrayList<>(matching);
        sorted.addAll(rest);

        searchSortedIndices = sorted;
        searchMatchCount    = matching.size();

        // Move all slots off-screen first
        for (int i = 0; i < total; i++) {
            Slot slot = menu.slots.get(i);
            setSlotPos(slot, -2000, -2000);
        }

        // Re-place from the top: matching items first, then non-matching
        for (int d = 0; d < sorted.size() && d < visibleCount; d++) {
            Slot slot = menu.slots.get(sorted.get(d));
            int col  = d % 9;
            int row  = d / 9;
            setSlotPos(slot, 8 + col * 18, 18 + row * 18);
        }
    }

    /**
     * Writes the slot position through the mixin accessor, so every slot passed here must carry
     * SlotMixin.
     */
    private void setSlotPos(Slot slot, int x, int y) {
        ((in2bubble.upgradedchests.mixin.SlotMixin) slot).setX(x);
        ((in2bubble.upgradedchests.mixin.SlotMixin) slot).setY(y);
    }

    private int getScrollerTrackTop(int guiTop) {
        return guiTop + SCROLLER_TRACK_TOP_PADDING;
    }

    private int getScrollerTrackTravel(int rows) {
        int panelHeight = rows * 18 + 17;
        int travel = panelHeight - SCROLLER_TRACK_TOP_PADDING - SCROLLER_TRACK_BOTTOM_PADDING - SCROLLER_HEIGHT;
        // A short panel gives negative travel, which is clamped to 0; 1 row gives 35-51=-16, so
        // the thumb stays at the track top.
        return Math.max(0, travel);
    }

    private int getScrollerY(int guiTop, int rows) {
        // The cast truncates the position: a travel of 74 at 0.5 puts the thumb 37 px down.
        return this.getScrollerTrackTop(guiTop) + (int) (this.getScrollerTrackTravel(rows) * this.scrollOffs);
    }

    static {
        // All four textures live in the upgraded_chests namespace. TEXTURE is sampled as a 256x256
        // sheet, while the search bar and buttons use their own sizes.
        TEXTURE                 = Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/diamond_chest_double.png");
        SEARCH_BAR_TEXTURE      = Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/search_bar_diamond.png");
        BTN_WITHDRAW_TEXTURE    = Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/btn_withdraw_diamond.png");
        BTN_DEPOSIT_TEXTURE     = Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/btn_deposit_diamond.png");
    }
}
