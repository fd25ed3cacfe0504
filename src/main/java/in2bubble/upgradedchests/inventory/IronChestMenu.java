/*
 * Builds a chest menu whose container slots come first in the slot list, followed by 27 main
 * player inventory slots and 9 hotbar slots, so the player slots run from containerSize to
 * containerSize + 36. A container above 54 slots becomes scrollable: six rows are shown, and
 * scrollOffset picks which rows, with updateSlotPositions rewriting slot coordinates after each
 * change. Button clicks send scroll requests and bulk transfers through setScrollOffset and
 * quickMoveStack. The container's startOpen is called in the constructor and its stopOpen in
 * removed.
 */
package in2bubble.upgradedchests.inventory;

import in2bubble.upgradedchests.mixin.SlotMixin;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class IronChestMenu extends AbstractContainerMenu {

	public static final int VANILLA_SINGLE_ROWS = 3;
	public static final int VANILLA_DOUBLE_ROWS = 6;
	public static final int EXTRA_SINGLE_ROWS = 3;
	public static final int EXTRA_DOUBLE_ROWS = 6;
	/**
	 * ROWS by COLUMNS is the 54-slot window shown at once; a container larger than SIZE scrolls,
	 * and DOUBLE_SIZE is 108 slots over 12 rows.
	 */
	public static final int ROWS = 6;
	public static final int DOUBLE_ROWS = 12;
	public static final int COLUMNS = 9;
	public static final int SIZE = ROWS * COLUMNS;
	public static final int DOUBLE_SIZE = DOUBLE_ROWS * COLUMNS;
	private static final int VISIBLE_ROWS_WHEN_SCROLLING = 6;
	private static final int SCROLL_BUTTON_BASE = 1000;
	private static final int HIDDEN_X = -2000;
	private static final int HIDDEN_Y = -2000;

	private final Container container;
	private final int containerSize;
	private final boolean scrollable;
	private final int visibleRows;
	private final int totalRows;
	private final int maxScrollOffset;
	private int scrollOffset;

	public IronChestMenu(MenuType<?> type, int syncId, Inventory playerInventory) {
		// Opens against an empty 54-slot container, which does not scroll.
		this(type, syncId, playerInventory, new SimpleContainer(SIZE));
	}

	public IronChestMenu(MenuType<?> type, int syncId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
		// The slot count is read as the next VarInt in the buffer.
		this(type, syncId, playerInventory, new SimpleContainer(buf.readVarInt()));
	}

	public IronChestMenu(MenuType<?> type, int syncId, Inventory playerInventory, Container container) {
		super(type, syncId);
		this.containerSize = container.getContainerSize();
		checkContainerSize(container, this.containerSize);
		this.container = container;
		// Rounds up so a partial last row counts: 108 slots give 12 rows, and 50 slots give 6.
		this.totalRows = (int) Math.ceil(this.containerSize / (double) COLUMNS);
		this.scrollable = this.containerSize > SIZE;
		this.visibleRows = this.scrollable ? VISIBLE_ROWS_WHEN_SCROLLING : this.totalRows;
		// For 108 slots, 12 - 6 leaves a maximum offset of 6 rows.
		this.maxScrollOffset = this.scrollable ? Math.max(0, this.totalRows - VISIBLE_ROWS_WHEN_SCROLLING) : 0;
		this.scrollOffset = 0;

		container.startOpen(playerInventory.player);

		for (int i = 0; i < this.containerSize; i++) {
			int row = i / COLUMNS;
			int col = i % COLUMNS;
			int x = 8 + col * 18;
			int y = 18 + row * 18;
			addSlot(new Slot(container, i, x, y));
		}

		// Places the player inventory below the visible rows, not below all rows: six visible rows
		// give y 139, and three give y 85.
		int playerInvY = 103 + (this.visibleRows - 4) * 18;
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < COLUMNS; j++) {
				// These menu rows map to player inventory indices 9 to 35; the hotbar row below
				// uses indices 0 to 8.
				addSlot(new Slot(playerInventory, j + i * COLUMNS + COLUMNS, 8 + j * 18, playerInvY + i * 18));
			}
		}

		int hotbarY = playerInvY + 58;
		for (int i = 0; i < COLUMNS; i++) {
			addSlot(new Slot(playerInventory, i, 8 + i * 18, hotbarY));
		}

		// The loop above laid out every container row in sequence, so a scrollable menu must hide
		// the rows past the sixth before use.
		if (this.scrollable) {
			updateSlotPositions();
		}
	}

	public boolean isScrollable() { return this.scrollable; }
	public int getScrollOffset() { return this.scrollOffset; }
	public int getMaxScrollOffset() { return this.maxScrollOffset; }
	public int getVisibleRows() { return this.visibleRows; }
	public int getTotalRows() { return this.totalRows; }

	public void setScrollOffset(int rows) {
		if (!this.scrollable) return;
		// Clamps to 0..maxScrollOffset, so a request of 9 with a maximum of 6 lands on 6.
		this.scrollOffset = Math.max(0, Math.min(rows, this.maxScrollOffset));
		updateSlotPositions();
	}

	// Slots outside the visible window are moved off-screen.
	private void updateSlotPositions() {
		// With offset 2 the window covers indices 18 to 71, and index 18 is placed top-left at (8,
		// 18).
		int visStart = this.scrollOffset * COLUMNS;
		int visEnd = visStart + SIZE;
		for (int i = 0; i < this.containerSize; i++) {
			Slot slot = this.slots.get(i);
			SlotMixin ms = (SlotMixin) slot;
			if (i >= visStart && i < visEnd) {
				int local = i - visStart;
				ms.setX(8 + (local % COLUMNS) * 18);
				ms.setY(18 + (local / COLUMNS) * 18);
			} else {
				ms.setX(HIDDEN_X);
				ms.setY(HIDDEN_Y);
			}
		}
	}

	// Button ids: SCROLL_BUTTON_BASE + row scrolls, 100 deposits the player inventory, 101 takes everything.
	@Override
	public boolean clickMenuButton(Player player, int id) {
		// Ids 1000 to 1255 carry the wanted row offset; setScrollOffset clamps it and ignores it
		// on a non-scrollable menu.
		if (id >= SCROLL_BUTTON_BASE && id < SCROLL_BUTTON_BASE + 256) {
			setScrollOffset(id - SCROLL_BUTTON_BASE);
			return true;
		} else if (id == 100) {
			int playerStart = this.containerSize;
			int hotbarEnd = playerStart + 36;
			// Each occupied player slot is shift-moved into the container; stacks that do not fit
			// stay where they are.
			for (int i = playerStart; i < hotbarEnd && i < this.slots.size(); i++) {
				if (this.slots.get(i).hasItem()) {
					quickMoveStack(player, i);
				}
			}
			return true;
		} else if (id == 101) {
			for (int i = 0; i < this.containerSize; i++) {
				if (this.slots.get(i).hasItem()) {
					quickMoveStack(player, i);
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Non-empty stacks whose names contain query come first, then the rest, each group in slot
	 * order. Names are lower-cased with Locale.ROOT but query is not, so it should be passed
	 * lower-cased; an empty query matches every stack.
	 */
	public List<ItemStack> getSearchSortedItems(String query) {
		List<ItemStack> matching = new ArrayList<>();
		List<ItemStack> rest = new ArrayList<>();
		for (int i = 0; i < this.containerSize; i++) {
			ItemStack stack = this.container.getItem(i);
			if (!stack.isEmpty()) {
				String name = stack.getHoverName().getString().toLowerCase(Locale.ROOT);
				if (name.contains(query)) {
					matching.add(stack);
				} else {
					rest.add(stack);
				}
			}
		}
		matching.addAll(rest);
		return matching;
	}

	public int getFullContainerSize() { return this.containerSize; }
	public int getPlayerInvSlotStart() { return this.containerSize; }

	@Override
	public boolean stillValid(Player player) {
		return this.container.stillValid(player);
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		ItemStack itemStack = ItemStack.EMPTY;
		Slot slot = this.slots.get(index);
		if (slot != null && slot.hasItem()) {
			ItemStack slotStack = slot.getItem();
			itemStack = slotStack.copy();
			int playerStart = this.containerSize;
			int hotbarEnd = playerStart + 36;
			if (index < this.containerSize) {
				// Container stacks go to the player range filled from its end, so the hotbar is
				// tried before the main inventory.
				if (!this.moveItemStackTo(slotStack, playerStart, hotbarEnd, true)) {
					return ItemStack.EMPTY;
				}
			} else if (index < hotbarEnd) {
				if (!this.moveItemStackTo(slotStack, 0, this.containerSize, false)) {
					return ItemStack.EMPTY;
				}
			}
			// A fully moved stack clears the slot; a partial move only marks it changed.
			if (slotStack.isEmpty()) {
				slot.setByPlayer(ItemStack.EMPTY);
			} else {
				slot.setChanged();
			}
		}
		return itemStack;
	}

	@Override
	public void removed(Player player) {
		super.removed(player);
		// Pairs with the startOpen call in the constructor.
		this.container.stopOpen(player);
	}
}
