/*
 * Draws a scrollable chest view above the player inventory, with a search box and two buttons that
 * send button ids 101 and 100 to the server. Wheel and thumb-drag scrolling change the menu's row
 * offset and send it to the server as a button id, while scrollOffs keeps the thumb's 0..1
 * position for drawing. Typing lowercases the search text, and applySearchDisplay moves the
 * container's slots so that items whose names contain it come first, with the rest placed after
 * them and darkened when drawn. containerTick reruns the layout each tick, and scrolling is
 * switched off while a search is shown.
 */
package in2bubble.upgradedchests.client;

import in2bubble.upgradedchests.inventory.GoldChestMenu;
import in2bubble.upgradedchests.mixin.SlotMixin;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * Client-рендер золотого сундука в комплекте со стандартным инвентарём игрока.
 */
public class GoldChestScreen extends AbstractContainerScreen<GoldChestMenu> {

	private static final int BASE_WIDTH = 176;
	private static final int EXTRA_SCROLL_PANEL_WIDTH = 10;
	private static final int SCROLLER_WIDTH = 6;
	private static final int SCROLLER_HEIGHT = 15;
	private static final int SCROLLER_LEFT_PADDING = 2;
	/**
	 * Both paddings keep the thumb off the track's top and bottom ends and feed
	 * getScrollerTrackTravel.
	 */
	private static final int SCROLLER_TRACK_TOP_PADDING = 18;
	private static final int SCROLLER_TRACK_BOTTOM_PADDING = 18;
	private static final int TITLE_TEXT_COLOR = 0xFFF2CF4A;

	/**
	 * Only the main chest texture uses this 256x256 sheet size; the search bar and buttons pass
	 * their own sizes.
	 */
	private static final int TEX_SIZE = 256;

	private static final int SEARCH_BOX_W = 75;
	private static final int SEARCH_BOX_H = 11;
	private static final int SEARCH_TEXT_COL = 0xFFF6E07A;

	private static final net.minecraft.resources.Identifier SEARCH_BAR_TEXTURE =
			net.minecraft.resources.Identifier.fromNamespaceAndPath(
					"upgraded_chests", "textures/gui/search_bar_gold.png");
	private static final net.minecraft.resources.Identifier BTN_WITHDRAW_TEXTURE =
			net.minecraft.resources.Identifier.fromNamespaceAndPath(
					"upgraded_chests", "textures/gui/btn_withdraw_gold.png");
	private static final net.minecraft.resources.Identifier BTN_DEPOSIT_TEXTURE =
			net.minecraft.resources.Identifier.fromNamespaceAndPath(
					"upgraded_chests", "textures/gui/btn_deposit_gold.png");

	/**
	 * Thumb position as a fraction from 0 to 1 of the track, set by dragging and by the wheel and
	 * read only for drawing; the menu holds the row offset itself.
	 */
	private float scrollOffs;
	/**
	 * Set by a left click on the scroller track and cleared on left release; mouseDragged scrolls
	 * only while it is set.
	 */
	private boolean scrolling;
	private final net.minecraft.resources.Identifier texture;
	private EditBox searchBox;
	private String searchText = "";
	/**
	 * Null when no search is shown; otherwise the indices of non-empty container slots, with
	 * matches first, then the rest.
	 */
	private java.util.List<Integer> searchSortedIndices = null;
	/**
	 * Number of leading entries in searchSortedIndices that match, so the positions after it are
	 * the ones to darken.
	 */
	private int searchMatchCount = 0;

	public GoldChestScreen(GoldChestMenu menu, Inventory playerInventory, Component title) {
		// Height is 114 plus 18 per visible row, so 6 rows give 222; the width includes the
		// 10-pixel scroll panel to the right.
		super(menu, playerInventory, title, BASE_WIDTH + EXTRA_SCROLL_PANEL_WIDTH, 114 + menu.getVisibleRows() * 18);
		this.texture = GoldChestScreen.TEXTURE;
		// With 6 rows the label sits at 222 - 94 = 128, so it follows the grid's height.
		this.inventoryLabelY = this.imageHeight - 94;
	}

	@Override
	protected void init() {
		super.init();
		// The bar sits 9 pixels in from the right edge of the 176-wide chest area, so sx is
		// leftPos + 92; extractBackground and mouseClicked repeat this sum and must stay in step.
		int sx = leftPos + BASE_WIDTH - SEARCH_BOX_W -9;
		int sy = topPos + 5;
		// The borderless box is inset 2 pixels left and 1 pixel down inside the 75x11 bar texture,
		// which leaves a 71x9 text area.
		searchBox = new EditBox(font, sx + 2, sy + 1, SEARCH_BOX_W - 4, SEARCH_BOX_H - 2, Component.literal(""));
		searchBox.setMaxLength(30);
		searchBox.setBordered(false);
		searchBox.setTextColor(SEARCH_TEXT_COL);
		searchBox.setHint(Component.literal("Search..."));
		searchBox.setResponder(text -> {
			searchText = text.toLowerCase(java.util.Locale.ROOT);
			applySearchDisplay();
		});
		addRenderableWidget(searchBox);
	}

	protected void extractLabels(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY) {
		guiGraphics.text(this.font, this.title, this.titleLabelX, this.titleLabelY, TITLE_TEXT_COLOR, false);
		guiGraphics.text(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 0xFF404040, false);
	}

	public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
		// This computes the same corner as leftPos and topPos from the screen and image sizes.
		int left = (this.width - this.imageWidth) / 2;
		int top = (this.height - this.imageHeight) / 2;
		int rows = this.menu.getVisibleRows();

		// The top part is the title strip plus the visible rows, rows*18+17 pixels from the top of
		// the sheet; 6 rows give 125.
		guiGraphics.blit(
				RenderPipelines.GUI_TEXTURED,
				this.texture,
				left,
				top,
				0.0F,
				0.0F,
				BASE_WIDTH,
				rows * 18 + 17,
				TEX_SIZE,
				TEX_SIZE
		);

		// The player inventory part is taken from v=126 of the sheet and placed right under the
		// rows, whatever their count.
		guiGraphics.blit(
				RenderPipelines.GUI_TEXTURED,
				this.texture,
				left,
				top + rows * 18 + 17,
				0.0F,
				126.0F,
				BASE_WIDTH,
				96,
				TEX_SIZE,
				TEX_SIZE
		);

		if (this.menu.isScrollable()) {
			int panelHeight = rows * 18 + 17;
			guiGraphics.blit(
					RenderPipelines.GUI_TEXTURED,
					this.texture,
					left + BASE_WIDTH,
					top,
					176.0F,
					0.0F,
					EXTRA_SCROLL_PANEL_WIDTH,
					panelHeight,
					TEX_SIZE,
					TEX_SIZE
			);

			int scrollerX = left + BASE_WIDTH + SCROLLER_LEFT_PADDING;
			int scrollerY = this.getScrollerY(top, rows);
			// The thumb comes from u=176, v=128 of the sheet, and its y follows scrollOffs through
			// getScrollerY.
			guiGraphics.blit(
					RenderPipelines.GUI_TEXTURED,
					this.texture,
					scrollerX,
					scrollerY,
					176.0F,
					128.0F,
					SCROLLER_WIDTH,
					SCROLLER_HEIGHT,
					TEX_SIZE,
					TEX_SIZE
			);
		}

		int sx = left + BASE_WIDTH - SEARCH_BOX_W - 9;
		int sy = top + 5;
		guiGraphics.blit(RenderPipelines.GUI_TEXTURED, SEARCH_BAR_TEXTURE,
				sx, sy, 0, 0, SEARCH_BOX_W, SEARCH_BOX_H, SEARCH_BOX_W, SEARCH_BOX_H);

		// The withdraw button sits 24 pixels left of the bar and deposit 12, each 11 wide, which
		// leaves one pixel between them; mouseClicked tests the same boxes.
		int btnW = sx - 24;
		int btnD = sx - 12;
		boolean wHov = mouseX >= btnW && mouseX < btnW + 11 && mouseY >= sy && mouseY < sy + 11;
		boolean dHov = mouseX >= btnD && mouseX < btnD + 11 && mouseY >= sy && mouseY < sy + 11;
		// The button textures are 11x22, and v=11 picks the lower half, which holds the hover
		// look.
		guiGraphics.blit(RenderPipelines.GUI_TEXTURED, BTN_WITHDRAW_TEXTURE,
				btnW, sy, 0, wHov ? 11 : 0, 11, 11, 11, 22);
		guiGraphics.blit(RenderPipelines.GUI_TEXTURED, BTN_DEPOSIT_TEXTURE,
				btnD, sy, 0, dHov ? 11 : 0, 11, 11, 11, 22);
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

		// Затемняем видимые слоты, не подходящие под поиск.
		if (!searchText.isEmpty() && searchSortedIndices != null) {
			// Only the first visibleCount display positions get on-screen coordinates, so the
			// entries from searchMatchCount up to that count are the non-matching items in view;
			// with 6 rows and 3 matches, positions 3 to 53 are darkened.
			int visibleCount = menu.getVisibleRows() * 9;
			for (int d = searchMatchCount; d < searchSortedIndices.size() && d < visibleCount; d++) {
				Slot slot = menu.slots.get(searchSortedIndices.get(d));
				// This skips slots that still sit at the -2000 hiding position.
				if (slot.x >= 0 && slot.x < 10000) {
					guiGraphics.fill(leftPos + slot.x, topPos + slot.y,
							leftPos + slot.x + 16, topPos + slot.y + 16, 0xAA000000);
				}
			}
		}
	}

	@Override
	public boolean keyPressed(KeyEvent event) {
		if (searchBox != null && searchBox.isFocused()) {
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
			if (searchBox.charTyped(event)) return true;
		}
		return super.charTyped(event);
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		// The hit box covers the whole track, which is the thumb travel plus the thumb height, so
		// a click anywhere on it starts a drag; the thumb moves only once the mouse is dragged.
		if (this.menu.isScrollable() && event.button() == 0) {
			int left = (this.width - this.imageWidth) / 2;
			int top = (this.height - this.imageHeight) / 2;
			int rows = this.menu.getVisibleRows();
			int scrollerX = left + BASE_WIDTH + SCROLLER_LEFT_PADDING;
			int scrollerTop = getScrollerTrackTop(top);
			int scrollerBottom = scrollerTop + getScrollerTrackTravel(rows) + SCROLLER_HEIGHT;
			if (event.x() >= scrollerX && event.x() < scrollerX + SCROLLER_WIDTH
					&& event.y() >= scrollerTop && event.y() < scrollerBottom) {
				this.scrolling = true;
				return true;
			}
		}
		// Double clicks skip the buttons and go to the base handler.
		if (!doubleClick && event.button() == 0) {
			int sx = leftPos + BASE_WIDTH - SEARCH_BOX_W - 9;
			int sy = topPos + 5;
			int btnW = sx - 24;
			int btnD = sx - 12;
			if (event.x() >= btnW && event.x() < btnW + 11 && event.y() >= sy && event.y() < sy + 11) {
				net.minecraft.client.Minecraft.getInstance().getSoundManager()
						.play(net.minecraft.client.resources.sounds.SimpleSoundInstance
								.forUI(net.minecraft.sounds.SoundEvents.UI_BUTTON_CLICK, 1.0F));
				withdrawAll();
				return true;
			}
			if (event.x() >= btnD && event.x() < btnD + 11 && event.y() >= sy && event.y() < sy + 11) {
				net.minecraft.client.Minecraft.getInstance().getSoundManager()
						.play(net.minecraft.client.resources.sounds.SimpleSoundInstance
								.forUI(net.minecraft.sounds.SoundEvents.UI_BUTTON_CLICK, 1.0F));
				depositAll();
				return true;
			}
		}
		return super.mouseClicked(event, doubleClick);
	}

	private void depositAll() {
		net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
		// Sends button id 100 through the game mode, and does nothing when there is no game mode.
		if (mc.gameMode != null) mc.gameMode.handleInventoryButtonClick(this.menu.containerId, 100);
	}

	private void withdrawAll() {
		net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
		// Sends button id 101, the same way depositAll sends 100.
		if (mc.gameMode != null) mc.gameMode.handleInventoryButtonClick(this.menu.containerId, 101);
	}

	@Override
	public boolean mouseReleased(MouseButtonEvent event) {
		if (this.menu.isScrollable() && event.button() == 0) {
			this.scrolling = false;
		}
		return super.mouseReleased(event);
	}

	@Override
	public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
		// While a search is shown, the slot positions come from the search layout, so drags are
		// not turned into scroll changes.
		if (!searchText.isEmpty()) return super.mouseDragged(event, dragX, dragY);
		if (this.menu.isScrollable() && this.scrolling) {
			int top = (this.height - this.imageHeight) / 2;
			int rows = this.menu.getVisibleRows();
			int scrollerTop = getScrollerTrackTop(top);

			int trackTravel = getScrollerTrackTravel(rows);
			float thumbHalfHeight = SCROLLER_HEIGHT / 2.0F;
			// Maps the pointer to the thumb's centre: with 6 rows the travel is 74, so a pointer
			// 44.5 pixels below the track top gives (44.5 - 7.5) / 74 = 0.5; Math.max(1, ...)
			// keeps a track with no travel from dividing by zero.
			this.scrollOffs = ((float) event.y() - scrollerTop - thumbHalfHeight) / Math.max(1, trackTravel);
			this.scrollOffs = Mth.clamp(this.scrollOffs, 0.0F, 1.0F);

			int max = this.menu.getMaxScrollOffset();
			// Rounds to the nearest row: 0.5 of a max of 4 gives 2, and only a changed offset is
			// sent.
			int offset = (int) (this.scrollOffs * max + 0.5D);
			if (offset != this.menu.getScrollOffset()) {
				this.setScrollOffsetSynced(offset);
			}
			return true;
		}

		return super.mouseDragged(event, dragX, dragY);
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		// Returning false while searching leaves the wheel event unused by this screen.
		if (!searchText.isEmpty()) return false;
		if (this.menu.isScrollable() && scrollY != 0.0D) {
			int max = this.menu.getMaxScrollOffset();
			// Each wheel event moves one row whatever its size; a positive scrollY lowers the
			// offset by one.
			int offset = this.menu.getScrollOffset() - (int) Math.signum(scrollY);
			offset = Mth.clamp(offset, 0, max);
			if (offset != this.menu.getScrollOffset()) {
				// Keeps the thumb in step with the row offset, so offset 3 of a max of 6 puts it
				// at 0.5.
				this.scrollOffs = max == 0 ? 0.0F : (float) offset / max;
				this.setScrollOffsetSynced(offset);
			}
			return true;
		}
		return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
	}

	private void setScrollOffsetSynced(int offset) {
		// The client menu is updated at once, then the offset goes to the server as button id 1000
		// plus the offset, so offset 3 becomes 1003.
		this.menu.setScrollOffset(offset);
		net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
		if (mc.gameMode != null) {
			mc.gameMode.handleInventoryButtonClick(this.menu.containerId, 1000 + offset);
		}
	}

	private void applySearchDisplay() {
		// Treats the first total entries of menu.slots as the container's slots; slots after them
		// are never moved here.
		int total = menu.getFullContainerSize();
		int visibleCount = menu.getVisibleRows() * 9;

		// With no search, the layout is dropped and the current offset is handed back to the menu.
		if (searchText.isEmpty()) {
			searchSortedIndices = null;
			searchMatchCount = 0;
			menu.setScrollOffset(menu.getScrollOffset());
			return;
		}

		java.util.List<Integer> matching = new java.util.ArrayList<>();
		java.util.List<Integer> rest = new java.util.ArrayList<>();
		for (int slotIndex = 0; slotIndex < total; slotIndex++) {
			net.minecraft.world.item.ItemStack stack = menu.slots.get(slotIndex).getItem();
			// Empty slots go in neither list, so they stay hidden while a search is shown.
			if (stack.isEmpty()) continue;
			String name = stack.getHoverName().getString().toLowerCase(java.util.Locale.ROOT);
			// Plain substring match on the lowercased display name, so a search for "ing" matches
			// any name that contains it.
			if (name.contains(searchText)) matching.add(slotIndex);
			else rest.add(slotIndex);
		}

		java.util.List<Integer> sorted = new java.util.ArrayList<>(matching);
		sorted.addAll(rest);
		searchSortedIndices = sorted;
		searchMatchCount = matching.size();

		// Every container slot is first moved to -2000, so any slot that gets no display position
		// stays off screen.
		for (int slotIndex = 0; slotIndex < total; slotIndex++)
				setSlotPos(menu.slots.get(slotIndex), -2000, -2000);
		// Display position d fills rows left to right from (8, 18); d = 10 gives column 1, row 1,
		// at (26, 36). Entries past the visible count stay hidden, since scrolling is off during a
		// search.
		for (int d = 0; d < sorted.size() && d < visibleCount; d++) {
			setSlotPos(menu.slots.get(sorted.get(d)),
					8 + (d % 9) * 18,
					18 + (d / 9) * 18);
		}
	}

	/**
	 * Writes the coordinates through the SlotMixin interface that the slot is cast to.
	 */
	private void setSlotPos(net.minecraft.world.inventory.Slot slot, int x, int y) {
		((SlotMixin) slot).setX(x);
		((SlotMixin) slot).setY(y);
	}

	private int getScrollerTrackTop(int guiTop) {
		return guiTop + SCROLLER_TRACK_TOP_PADDING;
	}

	private int getScrollerTrackTravel(int rows) {
		int panelHeight = rows * 18 + 17;
		// The travel is the panel height less both paddings and the thumb height: 6 rows give 125
		// - 18 - 18 - 15 = 74, while one row gives 35 - 51 and is clamped to 0.
		int travel = panelHeight - SCROLLER_TRACK_TOP_PADDING - SCROLLER_TRACK_BOTTOM_PADDING - SCROLLER_HEIGHT;
		return Math.max(0, travel);
	}

	private int getScrollerY(int guiTop, int rows) {
		// With a travel of 74 and scrollOffs at 0.5, the thumb's top sits 37 pixels below the
		// track top.
		return this.getScrollerTrackTop(guiTop) + (int) (this.getScrollerTrackTravel(rows) * this.scrollOffs);
	}

	/**
	 * The constructor reads this field; being static, it is set when the class loads, before any
	 * instance exists.
	 */
	private static final net.minecraft.resources.Identifier TEXTURE =
			net.minecraft.resources.Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/gold_chest_double.png");
}
