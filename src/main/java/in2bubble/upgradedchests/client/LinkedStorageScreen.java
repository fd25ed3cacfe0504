/*
 * Shows the items of a snapshot of linked chests as a scrollable grid that a search query filters,
 * beside a list of the chests with a search toggle and inline renaming. Clicking an item sends the
 * server a count-1 copy of that stack and closes the screen. Toggling or renaming a chest sends a
 * configure payload and patches this screen's own chest list so the row shows the change at once.
 * A pending rename lives in renameBox plus the selectedChestDirty flag, and it is committed before
 * any other click acts on the chest list, on Enter, or when the screen closes. refreshed()
 * rebuilds the screen from a newer snapshot, and init restores the query, scroll and selection.
 */
package in2bubble.upgradedchests.client;

import in2bubble.upgradedchests.network.ConfigureLinkedChestPayload;
import in2bubble.upgradedchests.network.LinkedStorageSnapshotPayload;
import in2bubble.upgradedchests.network.SelectLinkedItemPayload;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;

public class LinkedStorageScreen extends Screen {
    private static final Identifier BTN_CHEST_SEARCH_TOGGLE = Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/btn_chest_search_toggle.png");
    private static final int PANEL_WIDTH = 360;
    private static final int PANEL_HEIGHT = 220;
    /**
     * Works out to 226 px for the item area and 244 px for the chest side panel's left edge, both
     * measured from the panel's left edge.
     */
    private static final int ITEM_AREA_WIDTH = PANEL_WIDTH - 134;
    private static final int SIDE_LEFT = PANEL_WIDTH - 116;
    private static final int SIDE_WIDTH = 106;
    /**
     * The grid shows 12 × 7 = 84 slots at once, and scrolling moves it one row of 12 entries at a
     * time.
     */
    private static final int COLUMNS = 12;
    private static final int VISIBLE_ROWS = 7;
    private static final int SLOT_SIZE = 18;
    private static final int GRID_TOP = 49;
    /**
     * Equals GRID_TOP, so the first chest row lines up with the first item row.
     */
    private static final int CHEST_TOP = 49;
    private static final int CHEST_ROW_HEIGHT = 18;
    private static final int VISIBLE_CHEST_ROWS = 8;

    private final Screen parent;
    private final int linkedChestCount;
    /**
     * Kept unfiltered so that clearing the query restores the whole list without another snapshot.
     */
    private final List<LinkedStorageSnapshotPayload.Entry> allEntries;
    /**
     * An own mutable copy, so sendChestUpdate can replace one chest locally without touching the
     * snapshot's list.
     */
    private final List<LinkedStorageSnapshotPayload.Chest> chests;
    /**
     * Either allEntries itself or an immutable copy of the matches; the grid, the result count,
     * click lookup and scroll limits all read this list.
     */
    private List<LinkedStorageSnapshotPayload.Entry> filteredEntries;
    private EditBox searchBox;
    private EditBox renameBox;
    private int scrollRow;
    /**
     * -1 means no chest is selected; init changes it to 0 when the chest list is not empty.
     */
    private int selectedChestIndex = -1;
    private int chestScroll;
    /**
     * Set while code, not the user, writes into renameBox, so the box's responder does not mark
     * the name as edited.
     */
    private boolean suppressChestFieldUpdates;
    /**
     * True once the user has typed in renameBox since the name was loaded; only then does
     * commitSelectedChestIfDirty send anything.
     */
    private boolean selectedChestDirty;
    /**
     * Read only by the first init; later runs of init use the live widget and fields instead.
     */
    private final String initialSearch;
    private final int initialScrollRow;
    private final int initialChestScroll;
    private final int initialSelectedChestIndex;

    /**
     * Opens with an empty query, both lists scrolled to the top and no selection.
     */
    public LinkedStorageScreen(Screen parent, LinkedStorageSnapshotPayload snapshot) {
        this(parent, snapshot, "", 0, 0, -1);
    }

    private LinkedStorageScreen(Screen parent, LinkedStorageSnapshotPayload snapshot, String searchText, int scrollRow, int chestScroll, int selectedChestIndex) {
        super(Component.translatable("screen.upgraded_chests.linked_storage"));
        this.parent = parent;
        this.linkedChestCount = snapshot.linkedChestCount();
        this.allEntries = snapshot.entries();
        this.chests = new ArrayList<>(snapshot.chests());
        this.filteredEntries = snapshot.entries();
        this.initialSearch = searchText;
        this.initialScrollRow = scrollRow;
        this.initialChestScroll = chestScroll;
        this.initialSelectedChestIndex = selectedChestIndex;
    }

    Screen parentScreen() {
        return this.parent;
    }

    /**
     * Keeps the parent, the current query, both scroll positions and the selection. The new
     * screen's init clamps these to the sizes of the new snapshot, so a shorter list cannot leave
     * them out of range.
     */
    LinkedStorageScreen refreshed(LinkedStorageSnapshotPayload snapshot) {
        return new LinkedStorageScreen(
                this.parent,
                snapshot,
                searchBox == null ? "" : searchBox.getValue(),
                this.scrollRow,
                this.chestScroll,
                this.selectedChestIndex
        );
    }

    @Override
    protected void init() {
        int left = (this.width - PANEL_WIDTH) / 2;
        int top = (this.height - PANEL_HEIGHT) / 2;
        // A resize runs init again; the query typed so far, the scroll and the selection then carry
        // over, as the grid stays filtered by that query.
        boolean resized = this.searchBox != null;
        String search = resized ? this.searchBox.getValue() : this.initialSearch;
        int carriedScrollRow = resized ? this.scrollRow : this.initialScrollRow;
        int carriedChestScroll = resized ? this.chestScroll : this.initialChestScroll;
        int carriedSelectedChestIndex = resized ? this.selectedChestIndex : this.initialSelectedChestIndex;

        this.searchBox = new EditBox(
                this.font,
                left + 26,
                top + 27,
                ITEM_AREA_WIDTH - 24,
                12,
                Component.translatable("screen.upgraded_chests.search")
        );
        this.searchBox.setMaxLength(50);
        this.searchBox.setBordered(false);
        this.searchBox.setTextColor(0xFFE8EAFF);
        this.searchBox.setHint(Component.translatable("screen.upgraded_chests.search"));
        // Each edit refilters and sends the grid back to its first row.
        this.searchBox.setResponder(value -> applyFilters());
        this.addRenderableWidget(this.searchBox);
        // setValue fires the responder, which rebuilds filteredEntries and zeroes scrollRow, so
        // the carried scroll is applied only afterwards, at the clamp below. An empty query skips
        // this, and the list that is already there is kept.
        if (!search.isEmpty()) {
            this.searchBox.setValue(search);
        }

        int sideX = left + SIDE_LEFT;

        this.renameBox = new EditBox(
                this.font,
                sideX + 14,
                top + CHEST_TOP + 3,
                SIDE_WIDTH - 43,
                12,
                Component.translatable("screen.upgraded_chests.chest_name")
        );
        this.renameBox.setMaxLength(32);
        this.renameBox.setBordered(true);
        this.renameBox.setTextColor(0xFFE8EAFF);
        this.renameBox.setHint(Component.translatable("screen.upgraded_chests.chest_name"));
        this.renameBox.setResponder(value -> markSelectedChestDirty());
        // Hidden until a chest row is clicked; beginInlineRename then moves it over that row.
        this.renameBox.visible = false;
        this.addRenderableWidget(this.renameBox);

        if (!this.chests.isEmpty()) {
            // Keeps the chest scroll within the last full page. For example, with 10 chests and a
            // carried value of 5 the limit is 10 − 8 = 2, so it becomes 2.
            this.chestScroll = Mth.clamp(carriedChestScroll, 0, Math.max(0, this.chests.size() - VISIBLE_CHEST_ROWS));
            // A selection that no longer fits the new chest list falls back to the first chest.
            this.selectedChestIndex = carriedSelectedChestIndex >= 0 && carriedSelectedChestIndex < this.chests.size()
                    ? carriedSelectedChestIndex
                    : 0;
            // Loads the selected name into the hidden renameBox and clears the dirty flag, so any
            // rename text that was not committed is dropped.
            syncSelectedChestFields(false);
        }

        // Counts the rows the grid can scroll past, ceil(size / 12) − 7. For example, 100 entries
        // make 9 rows, so the limit is 2, and 80 or fewer entries give 0.
        int maxRows = Math.max(0, (this.filteredEntries.size() + COLUMNS - 1) / COLUMNS - VISIBLE_ROWS);
        this.scrollRow = Mth.clamp(carriedScrollRow, 0, maxRows);
        this.setInitialFocus(this.searchBox);
    }

    private void applyFilters() {
        // Matching ignores case and the spaces at either end of the query, and it tests only
        // whether the query appears somewhere in the stack's hover name.
        String query = this.searchBox == null ? "" : this.searchBox.getValue().strip().toLowerCase(Locale.ROOT);
        if (query.isEmpty()) {
            this.filteredEntries = this.allEntries;
        } else {
            List<LinkedStorageSnapshotPayload.Entry> matches = new ArrayList<>();
            for (LinkedStorageSnapshotPayload.Entry entry : this.allEntries) {
                String itemName = entry.stack().getHoverName().getString().toLowerCase(Locale.ROOT);
                if (itemName.contains(query)) {
                    matches.add(entry);
                }
            }
            this.filteredEntries = List.copyOf(matches);
        }
        this.scrollRow = 0;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Draws its layers from back to front: the panel border, the panel body, the item area,
        // the chest side panel, the search field backdrop and then the grid backdrop.
        this.extractTransparentBackground(graphics);
        int left = (this.width - PANEL_WIDTH) / 2;
        int top = (this.height - PANEL_HEIGHT) / 2;
        graphics.fill(left, top, left + PANEL_WIDTH, top + PANEL_HEIGHT, 0xF0181826);
        graphics.fill(left + 1, top + 1, left + PANEL_WIDTH - 1, top + PANEL_HEIGHT - 1, 0xF0212134);
        graphics.fill(left + 8, top + 25, left + 8 + ITEM_AREA_WIDTH, top + PANEL_HEIGHT - 32, 0xFF151722);
        graphics.fill(left + SIDE_LEFT - 6, top + 8, left + PANEL_WIDTH - 8, top + PANEL_HEIGHT - 8, 0xFF272742);
        graphics.fill(left + 24, top + 26, left + ITEM_AREA_WIDTH + 6, top + 43, 0xFF10121C);
        graphics.fill(left + 9, top + GRID_TOP - 1, left + 9 + ITEM_AREA_WIDTH - 10 + 1, top + GRID_TOP + (VISIBLE_ROWS * SLOT_SIZE) + 1, 0xFF0F111A);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int left = (this.width - PANEL_WIDTH) / 2;
        int top = (this.height - PANEL_HEIGHT) / 2;
        graphics.text(this.font, this.title, left + 8, top + 7, 0xFFFFFFFF, false);
        // Right-aligned: the x is the panel's right inner edge minus the text's measured width.
        graphics.text(
                this.font,
                Component.translatable("screen.upgraded_chests.linked_count", this.linkedChestCount),
                left + PANEL_WIDTH - 8 - this.font.width(Component.translatable("screen.upgraded_chests.linked_count", this.linkedChestCount)),
                top + 7,
                0xFFA2ACF2,
                false
        );

        int start = this.scrollRow * COLUMNS;
        // For example, with scrollRow 2 and 100 entries this draws indices 24 to 99, that is 76
        // slots.
        int end = Math.min(this.filteredEntries.size(), start + COLUMNS * VISIBLE_ROWS);
        for (int index = start; index < end; index++) {
            int visibleIndex = index - start;
            // Converts the on-screen position to a column and row. Visible index 13 lands at
            // column 1, row 1, that is 18 px right of and 18 px below the first slot.
            int x = left + 8 + (visibleIndex % COLUMNS) * SLOT_SIZE;
            int y = top + GRID_TOP + (visibleIndex / COLUMNS) * SLOT_SIZE;
            boolean hovered = mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16;
            if (hovered) {
                // The highlight reaches 1 px beyond the 16 px icon, which covers the 18 px cell
                // that mouseClicked tests.
                graphics.fill(x - 1, y - 1, x + 17, y + 17, 0x77515CB0);
            }
            LinkedStorageSnapshotPayload.Entry entry = this.filteredEntries.get(index);
            graphics.item(entry.stack(), x, y);
            graphics.itemDecorations(this.font, entry.stack(), x, y, formatCount(entry.count()));
            if (hovered) {
                graphics.setTooltipForNextFrame(this.font, entry.stack(), mouseX, mouseY);
            }
        }

        graphics.text(
                this.font,
                Component.translatable("screen.upgraded_chests.results", this.filteredEntries.size()),
                left + 10,
                top + PANEL_HEIGHT - 21,
                0xFF9AA7E8,
                false
        );

        renderChestManager(graphics, mouseX, mouseY, left, top);
        // Widgets draw after the rows, so the rename box covers the selected row's label area.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    private void renderChestManager(GuiGraphicsExtractor graphics, int mouseX, int mouseY, int left, int top) {
        int sideX = left + SIDE_LEFT;
        graphics.text(this.font, Component.translatable("screen.upgraded_chests.chests"), sideX + 2, top + 25, 0xFFE8EAFF, false);

        int maxRows = VISIBLE_CHEST_ROWS;
        int listRight = sideX + SIDE_WIDTH - 8;
        for (int row = 0; row < maxRows; row++) {
            int i = this.chestScroll + row;
            if (i >= this.chests.size()) {
                break;
            }
            LinkedStorageSnapshotPayload.Chest chest = this.chests.get(i);
            int rowY = top + CHEST_TOP + row * CHEST_ROW_HEIGHT;
            boolean selected = i == this.selectedChestIndex;
            boolean hovered = mouseX >= sideX && mouseX < listRight && mouseY >= rowY && mouseY < rowY + 16;
            int fill = selected ? 0xFF3D4678 : (hovered ? 0xFF303651 : 0xFF1E2133);
            graphics.fill(sideX, rowY, listRight, rowY + 16, fill);

            int status = chest.searchable() ? 0xFF5DCE78 : 0xFFCE6A6A;
            graphics.fill(sideX + 2, rowY + 3, sideX + 8, rowY + 12, status);
            // The selected row's label is skipped while the rename box is open over it, so the two
            // texts do not overlap.
            if (!selected || this.renameBox == null || !this.renameBox.visible) {
                // Labels are trimmed to 59 px so they end before the toggle button.
                Component label = Component.literal(trimToWidth(displayChestName(chest, i), SIDE_WIDTH - 47));
                graphics.text(this.font, label, sideX + 13, rowY + 4, 0xFFE8EAFF, false);
            }
            int toggleX = sideX + SIDE_WIDTH - 22;
            boolean toggleHovered = mouseX >= toggleX && mouseX < toggleX + 11 && mouseY >= rowY + 2 && mouseY < rowY + 13;
            // Sprite sheet: off/on state, each followed by its hovered variant
            float v = (chest.searchable() ? 22.0F : 0.0F) + (toggleHovered ? 11.0F : 0.0F);
            // Copies an 11 × 11 region from an 11 × 44 texture, with v set to 0, 11, 22 or 33.
            graphics.blit(RenderPipelines.GUI_TEXTURED, BTN_CHEST_SEARCH_TOGGLE, toggleX, rowY + 2, 0.0F, v, 11, 11, 11, 44);
        }

        int maxChestScroll = Math.max(0, this.chests.size() - VISIBLE_CHEST_ROWS);
        if (maxChestScroll > 0) {
            int trackX = sideX + SIDE_WIDTH - 5;
            int trackTop = top + CHEST_TOP;
            int trackHeight = VISIBLE_CHEST_ROWS * CHEST_ROW_HEIGHT - 2;
            // The thumb is sized by the share of chests visible, with at least 18 px. With 20
            // chests the track is 142 px, so the thumb is 142 × 8 / 20 = 56 px and can travel 86
            // px. At scroll 6 of 12 it sits 43 px down.
            int thumbHeight = Math.max(18, trackHeight * VISIBLE_CHEST_ROWS / this.chests.size());
            int thumbTravel = Math.max(1, trackHeight - thumbHeight);
            int thumbY = trackTop + (int) ((float) thumbTravel * this.chestScroll / maxChestScroll);
            graphics.fill(trackX, trackTop, trackX + 3, trackTop + trackHeight, 0xFF151520);
            graphics.fill(trackX, thumbY, trackX + 3, thumbY + thumbHeight, 0xFF7F89C8);
        }
    }

    private static String formatCount(long count) {
        // Groups digits with commas whatever the player's locale, so 12345 is drawn as 12,345.
        return String.format(Locale.ROOT, "%,d", count);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only a single left click is handled here; other buttons and double clicks go to the
        // superclass.
        if (!doubleClick && event.button() == 0) {
            int left = (this.width - PANEL_WIDTH) / 2;
            int top = (this.height - PANEL_HEIGHT) / 2;
            // The hit area starts 1 px left of the drawn slots, matching the hover highlight.
            int gridX = (int) event.x() - (left + 7);
            int gridY = (int) event.y() - (top + GRID_TOP);
            if (gridX >= 0 && gridY >= 0 && gridX < COLUMNS * SLOT_SIZE && gridY < VISIBLE_ROWS * SLOT_SIZE) {
                // A pending rename is sent first, because the screen may close just below.
                commitSelectedChestIfDirty();
                int column = gridX / SLOT_SIZE;
                int row = gridY / SLOT_SIZE;
                // For example, with scrollRow 1, a click at gridX 40, gridY 20 gives column 2, row
                // 1, so the index is 12 + 12 + 2 = 26. Empty cells in the last row fall through.
                int index = this.scrollRow * COLUMNS + row * COLUMNS + column;
                if (index >= 0 && index < this.filteredEntries.size()) {
                    In2bubbleClient.sendToServer(new SelectLinkedItemPayload(this.filteredEntries.get(index).stack().copyWithCount(1)));
                    if (this.minecraft != null) {
                        // Closes to no screen at all, unlike onClose, which returns to the parent.
                        ModClientCompat.setScreen(this.minecraft, null);
                    }
                    return true;
                }
            }

            int sideX = left + SIDE_LEFT;
            for (int row = 0; row < VISIBLE_CHEST_ROWS; row++) {
                int i = this.chestScroll + row;
                if (i >= this.chests.size()) {
                    break;
                }
                int rowY = top + CHEST_TOP + row * CHEST_ROW_HEIGHT;
                if (event.x() >= sideX && event.x() < sideX + SIDE_WIDTH - 8 && event.y() >= rowY && event.y() < rowY + 16) {
                    int toggleX = sideX + SIDE_WIDTH - 22;
                    if (event.x() >= toggleX && event.x() < toggleX + 11 && event.y() >= rowY + 2 && event.y() < rowY + 13) {
                        // This commit must run before the selection changes, so that an edited
                        // name goes to the chest being edited rather than to the clicked one.
                        commitSelectedChestIfDirty();
                        // sendChestUpdate patches the chest at selectedChestIndex, so this has to
                        // point at the clicked row before the call.
                        this.selectedChestIndex = i;
                        LinkedStorageSnapshotPayload.Chest chest = this.chests.get(i);
                        sendChestUpdate(chest, !chest.searchable(), chest.name());
                        playClick();
                        if (this.renameBox != null) {
                            this.renameBox.visible = false;
                        }
                        return true;
                    }
                    commitSelectedChestIfDirty();
                    this.selectedChestIndex = i;
                    // Clicking anywhere else on the row opens the inline name editor on that row.
                    beginInlineRename(rowY);
                    return true;
                }
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    private void beginInlineRename(int rowY) {
        if (this.selectedChestIndex < 0 || this.selectedChestIndex >= this.chests.size()) {
            return;
        }

        int left = (this.width - PANEL_WIDTH) / 2;
        int sideX = left + SIDE_LEFT;
        LinkedStorageSnapshotPayload.Chest chest = this.chests.get(this.selectedChestIndex);
        // The flag is set around setValue so that loading the current name does not count as an
        // edit.
        this.suppressChestFieldUpdates = true;
        this.renameBox.setX(sideX + 13);
        this.renameBox.setY(rowY + 3);
        this.renameBox.setValue(chest.name());
        this.renameBox.visible = true;
        this.renameBox.setFocused(true);
        this.setFocused(this.renameBox);
        this.suppressChestFieldUpdates = false;
        this.selectedChestDirty = false;
    }

    private void markSelectedChestDirty() {
        if (this.suppressChestFieldUpdates) {
            return;
        }
        this.selectedChestDirty = true;
    }

    private void commitSelectedChestIfDirty() {
        if (!this.selectedChestDirty) {
            return;
        }
        if (this.selectedChestIndex < 0 || this.selectedChestIndex >= this.chests.size()) {
            return;
        }

        LinkedStorageSnapshotPayload.Chest chest = this.chests.get(this.selectedChestIndex);
        // Keeps the chest's current search flag and sends only the edited name.
        sendChestUpdate(chest, chest.searchable(), this.renameBox.getValue());
        this.selectedChestDirty = false;
        if (this.renameBox != null) {
            this.renameBox.visible = false;
        }
    }

    private void finishInlineRename() {
        if (this.selectedChestDirty) {
            commitSelectedChestIfDirty();
            // The click sound plays only when a changed name was sent; an unchanged Enter just
            // closes the editor.
            playClick();
        } else if (this.renameBox != null) {
            this.renameBox.visible = false;
        }
    }

    private void sendChestUpdate(LinkedStorageSnapshotPayload.Chest chest, boolean searchable, String name) {
        // Without a connection nothing is sent and the local list is not patched either.
        if (Minecraft.getInstance().getConnection() == null) {
            return;
        }
        String cleanName = sanitizeText(name);
        In2bubbleClient.sendToServer(new ConfigureLinkedChestPayload(
                chest.location(),
                chest.identity(),
                searchable,
                cleanName,
                ""
        ));
        if (this.selectedChestIndex >= 0 && this.selectedChestIndex < this.chests.size()) {
            // Writes to the slot at selectedChestIndex, whatever chest was passed in, so callers
            // select the chest first.
            this.chests.set(this.selectedChestIndex, new LinkedStorageSnapshotPayload.Chest(
                    chest.location(),
                    chest.identity(),
                    searchable,
                    cleanName,
                    ""
            ));
        }
    }

    private void syncSelectedChestFields(boolean notifyServer) {
        if (this.selectedChestIndex < 0 || this.selectedChestIndex >= this.chests.size()) {
            return;
        }

        LinkedStorageSnapshotPayload.Chest chest = this.chests.get(this.selectedChestIndex);
        this.suppressChestFieldUpdates = true;
        if (this.renameBox != null) {
            this.renameBox.setValue(chest.name());
        }
        this.suppressChestFieldUpdates = false;
        this.selectedChestDirty = false;

        if (notifyServer) {
            commitSelectedChestIfDirty();
        }
    }

    /**
     * Drops ISO control characters, stops once 32 characters are kept, then strips whitespace at
     * both ends. For example, "  Ore\tStore  " becomes "OreStore".
     */
    private static String sanitizeText(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder cleaned = new StringBuilder(Math.min(value.length(), 32));
        for (int i = 0; i < value.length() && cleaned.length() < 32; i++) {
            char c = value.charAt(i);
            if (!Character.isISOControl(c)) {
                cleaned.append(c);
            }
        }
        return cleaned.toString().strip();
    }

    private static String displayChestName(LinkedStorageSnapshotPayload.Chest chest, int index) {
        if (!chest.name().isBlank()) {
            return chest.name();
        }
        // A chest with no name gets the ender chest label only if its identity equals the
        // name-based UUID built from "ender_chest:" and the local player's UUID. Otherwise it
        // falls back to a 1-based position, so index 0 shows "Chest 1".
        if (Minecraft.getInstance().player != null) {
            UUID enderId = UUID.nameUUIDFromBytes(("ender_chest:" + Minecraft.getInstance().player.getUUID()).getBytes(StandardCharsets.UTF_8));
            if (chest.identity().equals(enderId)) {
                return "Ender Chest";
            }
        }
        return "Chest " + (index + 1);
    }

    /**
     * Adds characters one at a time while the text plus "..." still fits. If not even one
     * character fits, the result is "..." alone.
     */
    private String trimToWidth(String value, int maxWidth) {
        if (this.font.width(value) <= maxWidth) {
            return value;
        }
        String suffix = "...";
        int suffixWidth = this.font.width(suffix);
        StringBuilder trimmed = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            String next = trimmed.toString() + value.charAt(i);
            if (this.font.width(next) + suffixWidth > maxWidth) {
                break;
            }
            trimmed.append(value.charAt(i));
        }
        return trimmed + suffix;
    }

    private static void playClick() {
        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        int left = (this.width - PANEL_WIDTH) / 2;
        int top = (this.height - PANEL_HEIGHT) / 2;
        int sideX = left + SIDE_LEFT;
        // Scrolling over the chest list moves it by one row per event, whatever the wheel's
        // amount. If the list cannot scroll, the event falls through to the item grid.
        if (mouseX >= sideX && mouseX < sideX + SIDE_WIDTH && mouseY >= top + CHEST_TOP && mouseY < top + CHEST_TOP + VISIBLE_CHEST_ROWS * CHEST_ROW_HEIGHT) {
            int maxChestScroll = Math.max(0, this.chests.size() - VISIBLE_CHEST_ROWS);
            if (scrollY != 0.0 && maxChestScroll > 0) {
                this.chestScroll = Mth.clamp(this.chestScroll - (int) Math.signum(scrollY), 0, maxChestScroll);
                if (this.renameBox != null) {
                    // The editor is hidden because its row is about to move out from under it.
                    this.renameBox.visible = false;
                }
                return true;
            }
        }
        int maxRows = Math.max(0, (this.filteredEntries.size() + COLUMNS - 1) / COLUMNS - VISIBLE_ROWS);
        if (scrollY != 0.0 && maxRows > 0) {
            // Positive scrollY, wheel up, moves toward the first row.
            this.scrollRow = Mth.clamp(this.scrollRow - (int) Math.signum(scrollY), 0, maxRows);
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (this.searchBox != null && this.searchBox.isFocused()) {
            if (this.searchBox.keyPressed(event)) {
                return true;
            }
        }
        if (this.renameBox != null && this.renameBox.isFocused()) {
            // 257 and 335 are the GLFW key codes for Enter and keypad Enter; they close the editor
            // before the box itself can handle the key.
            if (event.key() == 257 || event.key() == 335) {
                finishInlineRename();
                return true;
            }
            if (this.renameBox.keyPressed(event)) {
                return true;
            }
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (this.searchBox != null && this.searchBox.isFocused()) {
            if (this.searchBox.charTyped(event)) {
                return true;
            }
        }
        if (this.renameBox != null && this.renameBox.isFocused()) {
            if (this.renameBox.charTyped(event)) {
                return true;
            }
        }
        return super.charTyped(event);
    }

    @Override
    public void onClose() {
        // A pending rename is sent before the screen leaves.
        commitSelectedChestIfDirty();
        if (this.minecraft != null) {
            ModClientCompat.setScreen(this.minecraft, this.parent);
        }
    }
}
