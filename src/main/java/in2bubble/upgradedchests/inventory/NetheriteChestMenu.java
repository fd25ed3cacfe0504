/*
 * Builds a chest menu for up to 270 container slots, or 540 when the menu type is
 * NETHERITE_CHEST_DOUBLE, with container slots first and the 36 player slots after them. Any
 * container above 54 slots shows a six-row window: setScrollOffset picks the first shown row, and
 * updateSlotPositions moves slots in and out of view. Scroll and bulk-transfer buttons arrive
 * through clickMenuButton, which moves items with quickMoveStack. The container's startOpen is
 * called in the constructor and its stopOpen in removed.
 */
package in2bubble.upgradedchests.inventory;

import in2bubble.upgradedchests.In2bubbleMenus;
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

public class NetheriteChestMenu extends AbstractContainerMenu {

	private static final int HIDDEN_X = -2000;
	private static final int HIDDEN_Y = -2000;


	public static final int COLUMNS = 9;

	/**
	 * 30 rows of 9 give 270 slots; DOUBLE_SIZE is 60 rows, or 540 slots.
	 */
	public static final int SIZE = 30 * COLUMNS;

	public static final int DOUBLE_SIZE = 60 * COLUMNS;

	private static final int VISIBLE_ROWS_WHEN_SCROLLING = 6;

	private static final int SCROLL_BUTTON_BASE = 1000;

	private final Container container;

	private final int containerSize;

	private final boolean scrollable;

	private final int visibleRows;

	private final int totalRows;

	private final int maxScrollOffset;

	private int scrollOffset;

	public NetheriteChestMenu(MenuType<?> type, int syncId, Inventory playerInventory) {
		// The empty container takes the full size for the given menu type.
		this(type, syncId, playerInventory, new SimpleContainer(type == In2bubbleMenus.NETHERITE_CHEST_DOUBLE ? DOUBLE_SIZE : SIZE));
	}

	public NetheriteChestMenu(MenuType<?> type, int syncId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
		// Reads the slot count as the next VarInt in the buffer; the main constructor still caps
		// it at the type's limit.
		this(type, syncId, playerInventory, new SimpleContainer(buf.readVarInt()));
	}

	public NetheriteChestMenu(MenuType<?> type, int syncId, Inventory playerInventory, Container container) {
		super(type, syncId);

		int rawSize = container.getContainerSize();
		int maxAllowed = type == In2bubbleMenus.NETHERITE_CHEST_DOUBLE ? DOUBLE_SIZE : SIZE;
		// Caps the size at the type's limit: a 600-slot container with the double type gives 540
		// slots, and container indices past the cap get no Slot.
		this.containerSize = Math.min(rawSize, maxAllowed);
		checkContainerSize(container, this.containerSize);
		this.container = container;
		this.totalRows = (int) Math.ceil(this.containerSize / (double) COLUMNS);
		// Scrolls above 54 slots, so both full sizes scroll: 270 slots give 30 rows and a maximum
		// offset of 24, and 540 give 60 rows and 54.
		this.scrollable = this.containerSize > VISIBLE_ROWS_WHEN_SCROLLING * COLUMNS;
		this.visibleRows = this.scrollable ? VISIBLE_ROWS_WHEN_SCROLLING : this.totalRows;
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

		// With six visible rows the player inventory starts at y 139 and the hotbar at 197; each
		// visible row fewer than four moves both up by 18.
		int playerInvY = 103 + (this.visibleRows - 4) * 18;
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < COLUMNS; j++) {
				addSlot(new Slot(playerInventory, j + i * COLUMNS + COLUMNS, 8 + j * 18, playerInvY + i * 18));
			}
		}

		int hotbarY = playerInvY + 58;
		for (int i = 0; i < COLUMNS; i++) {
			addSlot(new Slot(playerInventory, i, 8 + i * 18, hotbarY));
		}

		if (this.scrollable) {
			// Hides every row past the first six, which the slot loop above laid out in sequence.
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
		// Clamps the request, so asking for 40 rows on a 270-slot menu gives 24.
		this.scrollOffset = Math.max(0, Math.min(rows, this.maxScrollOffset));
		updateSlotPositions();
	}

	// Slots outside the visible window are moved off-screen.
	private void updateSlotPositions() {
		int visStart = this.scrollOffset * COLUMNS;
		// With offset 24 on 270 slots the window covers indices 216 to 269, the last six rows.
		int visEnd = visStart + VISIBLE_ROWS_WHEN_SCROLLING * COLUMNS;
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
		// when the menu does not scroll.
		if (id >= SCROLL_BUTTON_BASE && id < SCROLL_BUTTON_BASE + 256) {
			setScrollOffset(id - SCROLL_BUTTON_BASE);
			return true;
		} else if (id == 100) {
			int playerStart = this.containerSize;
			int hotbarEnd = playerStart + 36;
			// Shift-moves each occupied player slot into the container, stopping at the end of the
			// 36 player slots or of the slot list, whichever comes first.
			for (int i = playerStart; i < hotbarEnd && i < this.slots.size(); i++) {
				if (this.slots.get(i).hasItem()) {
					quickMoveStack(player, i);
				}
			}
			return true;
		} else if (id == 101) {
			// Moves every occupied container stack toward the player inventory, one slot at a
			// time.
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
	 * Non-empty stacks whose lower-cased names contain query come first, then the rest, each in
	 * slot order. Since query itself is not lower-cased, it should be passed in lower case; an
	 * empty query matches all stacks.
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
				// Container stacks fill the player range from its end, so the hotbar is tried
				// first.
				if (!this.moveItemStackTo(slotStack, playerStart, hotbarEnd, true)) {
					return ItemStack.EMPTY;
				}
			} else if (index < hotbarEnd) {
				// Player stacks fill container slots from index 0 up to the capped size.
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
