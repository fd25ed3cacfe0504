/*
 * Builds the gold chest menu of 81 or 162 slots: chest slots from index 0, then 27 main-inventory
 * slots, then 9 hotbar slots, with player slots starting at containerSize. At full size both
 * variants are taller than six rows, so the menu scrolls, keeping a six-row window at on-screen
 * coordinates and parking every other chest slot off-screen through the SlotMixin setters. Button
 * ids drive scrolling and bulk moves through quickMoveStack, and a name search lists stacks with
 * matches first. The container's startOpen and stopOpen bracket the menu's life.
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

public class GoldChestMenu extends AbstractContainerMenu {

    public static final int COLUMNS          = 9;
    /** Dimensione del baule singolo: 9 colonne × 9 righe = 81 slot. */
    public static final int SIZE             = 81;
    /** Dimensione del baule doppio: 9 colonne × 18 righe = 162 slot. */
    public static final int DOUBLE_SIZE      = 162;
    /** Numero di righe visibili in modalità scroll. */
    private static final int VISIBLE_ROWS_WHEN_SCROLLING = 6;
    /** Offset button-id: buttonId = SCROLL_BUTTON_BASE + scrollOffset. */
    private static final int SCROLL_BUTTON_BASE = 1000;
    /**
     * Coordinates for chest slots outside the scroll window, far beyond any drawn area.
     */
    private static final int HIDDEN_X = -2000;
    private static final int HIDDEN_Y = -2000;

    private final net.minecraft.world.Container container;
    private final int containerSize;
    private final boolean scrollable;
    private final int visibleRows;
    private final int totalRows;
    private final int maxScrollOffset;
    private int scrollOffset;

    public GoldChestMenu(MenuType<?> menuType, int containerId, Inventory playerInventory) {
        // With no container supplied, an empty SimpleContainer is created: 162 slots for the
        // double type, 81 for any other.
        this(menuType, containerId, playerInventory,
                new SimpleContainer(menuType == In2bubbleMenus.GOLD_CHEST_DOUBLE
                        ? DOUBLE_SIZE : SIZE));
    }

    public GoldChestMenu(MenuType<?> menuType, int containerId, Inventory playerInventory,
            RegistryFriendlyByteBuf buf) {
        // Sizes the container from a var-int in the buffer; the main constructor still caps it at
        // the maximum for the type.
        this(menuType, containerId, playerInventory, new SimpleContainer(buf.readVarInt()));
    }

    public GoldChestMenu(MenuType<?> menuType, int containerId, Inventory playerInventory,
            Container container) {
        super(menuType, containerId);
        int rawSize = container.getContainerSize();
        // Because of the cap, a 200-slot container opened with the single menu type exposes only
        // indices 0 to 80.
        this.containerSize = Math.min(rawSize, menuType == In2bubbleMenus.GOLD_CHEST_DOUBLE
                ? DOUBLE_SIZE : SIZE);
        checkContainerSize(container, containerSize);
        this.container = container;

        // 81 slots give 9 rows and a maximum offset of 3; 162 give 18 rows and a maximum of 12.
        int rows = (int) Math.ceil((double) containerSize / COLUMNS);
        this.totalRows  = rows;
        this.scrollable = rows > 6;
        this.visibleRows = scrollable ? VISIBLE_ROWS_WHEN_SCROLLING : rows;
        this.maxScrollOffset = scrollable ? Math.max(0, rows - VISIBLE_ROWS_WHEN_SCROLLING) : 0;
        this.scrollOffset = 0;

        // Balanced by stopOpen in removed, which closes the container when the menu is removed.
        container.startOpen(playerInventory.player);

        // Slot del baule.
        for (int i = 0; i < containerSize; i++) {
            int col = i % COLUMNS;
            int row = i / COLUMNS;
            // Initial positions follow the unscrolled grid; rows past the sixth are moved when
            // updateSlotPositions runs at the end of the constructor.
            this.addSlot(new Slot(container, i, 8 + col * 18, 18 + row * 18));
        }

        // With six visible rows the main inventory starts at y=139 and the hotbar at 197; a
        // container of 4 rows puts them at 103 and 161.
        int playerInvY = 103 + (visibleRows - 4) * 18;

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                this.addSlot(new Slot(playerInventory, col + row * 9 + 9,
                        8 + col * 18, playerInvY + row * 18));
            }
        }

        int hotbarY = playerInvY + 58;
        for (int col = 0; col < 9; col++) {
            this.addSlot(new Slot(playerInventory, col, 8 + col * 18, hotbarY));
        }

        if (scrollable) {
            // Must come after slot creation, because it reads the first containerSize entries of
            // this.slots.
            updateSlotPositions();
        }
    }

    // --- Scroll ------------------------------------------------------------

    public boolean isScrollable()     { return scrollable; }
    public int getScrollOffset()      { return scrollOffset; }
    public int getMaxScrollOffset()   { return maxScrollOffset; }
    public int getVisibleRows()       { return visibleRows; }
    public int getTotalRows()         { return totalRows; }

    public void setScrollOffset(int offset) {
        if (!scrollable) return;
        // A request of 10 on a single gold chest is clamped to 3, which shows rows 3 to 8.
        this.scrollOffset = Math.max(0, Math.min(offset, maxScrollOffset));
        updateSlotPositions();
    }

    private void updateSlotPositions() {
        // Offset 2 makes chest indices 18 to 71 visible, with index 18 drawn at (8, 18); every
        // other chest slot goes to (-2000, -2000).
        int visibleStart = scrollOffset * COLUMNS;
        int visibleEnd   = visibleStart + VISIBLE_ROWS_WHEN_SCROLLING * COLUMNS;
        for (int i = 0; i < containerSize; i++) {
            Slot slot = this.slots.get(i);
            SlotMixin sm = (SlotMixin) slot;
            if (i >= visibleStart && i < visibleEnd) {
                int localIdx = i - visibleStart;
                sm.setX(8  + (localIdx % COLUMNS) * 18);
                sm.setY(18 + (localIdx / COLUMNS) * 18);
            } else {
                sm.setX(HIDDEN_X);
                sm.setY(HIDDEN_Y);
            }
        }
    }

    // --- clickMenuButton ---------------------------------------------------

    @Override
    public boolean clickMenuButton(Player player, int buttonId) {
        // Ids 1000 to 1255 set the offset to the id minus 1000, and the click counts as handled
        // even when the menu cannot scroll.
        if (buttonId >= SCROLL_BUTTON_BASE && buttonId < SCROLL_BUTTON_BASE + 256) {
            setScrollOffset(buttonId - SCROLL_BUTTON_BASE);
            return true;
        }
        // Id 100 pushes each occupied main-inventory and hotbar slot into the chest; id 101 below
        // pulls each occupied chest slot into the player's inventory.
        if (buttonId == 100) {
            int playerInvStart = containerSize; int hotbarEnd = playerInvStart + 36;
            for (int i = playerInvStart; i < hotbarEnd && i < this.slots.size(); i++)
                if (this.slots.get(i).hasItem()) quickMoveStack(player, i);
            return true;
        }
        if (buttonId == 101) {
            for (int i = 0; i < containerSize; i++)
                if (this.slots.get(i).hasItem()) quickMoveStack(player, i);
            return true;
        }
        return false;
    }

    // --- Ricerca -----------------------------------------------------------

    public List<ItemStack> getSearchSortedItems(String query) {
        List<ItemStack> match = new ArrayList<>(), rest = new ArrayList<>();
        for (int i = 0; i < containerSize; i++) {
            ItemStack stack = container.getItem(i);
            // Only the item name is lower-cased, so a query containing capitals never matches; an
            // empty query matches every stack.
            if (!stack.isEmpty())
                (stack.getHoverName().getString().toLowerCase(Locale.ROOT).contains(query) ? match : rest).add(stack);
        }
        // Matching stacks come first, then the rest, each group in slot order; empty slots are
        // skipped.
        match.addAll(rest); return match;
    }

    public int getFullContainerSize()  { return containerSize; }
    /**
     * Player slots begin right after the chest slots, at menu index containerSize.
     */
    public int getPlayerInvSlotStart() { return containerSize; }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);
        if (slot == null || !slot.hasItem()) return result;
        ItemStack source = slot.getItem(); result = source.copy();
        int playerInvStart = containerSize, hotbarEnd = playerInvStart + 36;
        // Moving from chest to player fills from the last player slot backward; moving from player
        // to chest fills from chest slot 0. A failed move returns EMPTY.
        if (index < containerSize) {
            if (!this.moveItemStackTo(source, playerInvStart, hotbarEnd, true))  return ItemStack.EMPTY;
        } else if (index < hotbarEnd) {
            if (!this.moveItemStackTo(source, 0, containerSize, false)) return ItemStack.EMPTY;
        }
        // Clears the slot when the whole stack moved, otherwise marks the remainder changed; the
        // copy taken earlier is returned.
        if (source.isEmpty()) slot.setByPlayer(ItemStack.EMPTY); else slot.setChanged();
        return result;
    }

    @Override
    public boolean stillValid(Player player) { return container.stillValid(player); }

    @Override
    public void removed(Player player) { super.removed(player); container.stopOpen(player); }
}
