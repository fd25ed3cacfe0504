/*
 * Builds the diamond chest menu of 135 or 270 slots, adding chest slots first, then the player's
 * 27 main-inventory slots, then 9 hotbar slots; every index calculation relies on that order, with
 * chest slots at 0 and player slots starting at containerSize. Chests taller than six rows scroll:
 * a scroll offset picks the six rows that keep on-screen coordinates, and every other chest slot
 * is parked off-screen through the SlotMixin setters. Button ids carry scroll requests and bulk
 * moves, both of which go through quickMoveStack, and a name search returns the chest's stacks
 * with matches first. The container's startOpen and stopOpen bracket the menu's lifetime.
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

public class DiamondChestMenu extends AbstractContainerMenu {

    /** Position fuori schermo per slot nascosti durante lo scroll. */
    private static final int HIDDEN_X = -2000;
    private static final int HIDDEN_Y = -2000;

    /** Dimensione del baule singolo: 15 righe × 9 colonne = 135 slot. */
    public static final int COLUMNS = 9;
    public static final int SIZE = 135;
    public static final int DOUBLE_SIZE = 270;

    /** Righe visibili simultaneamente in modalità scrollabile. */
    private static final int VISIBLE_ROWS_WHEN_SCROLLING = 6;
    /** Offset base per i button-id che selezionano l'offset di scroll. */
    private static final int SCROLL_BUTTON_BASE = 1000;

    private final net.minecraft.world.Container container;
    private final int containerSize;
    /** true quando la chest ha più di 6 righe. */
    private final boolean scrollable;
    /** Righe di container visibili a schermo contemporaneamente. */
    private final int visibleRows;
    /** Totale righe nel container (può essere > visibleRows in modalità scroll). */
    private final int totalRows;
    /** Valore massimo che scrollOffset può assumere. */
    private final int maxScrollOffset;
    /** Offset di scroll corrente (prima riga visibile). */
    private int scrollOffset;

    public DiamondChestMenu(MenuType<?> menuType, int containerId, Inventory playerInventory) {
        // With no container supplied, an empty SimpleContainer is created and sized by the menu
        // type: 270 slots for the double type, 135 for any other.
        this(menuType, containerId, playerInventory, new SimpleContainer(
                menuType == In2bubbleMenus.DIAMOND_CHEST_DOUBLE ? DOUBLE_SIZE : SIZE));
    }

    public DiamondChestMenu(MenuType<?> menuType, int containerId, Inventory playerInventory,
            RegistryFriendlyByteBuf buf) {
        // The slot count is a var-int read from the buffer, and the main constructor still caps
        // it, so a count of 300 on the single menu yields only 135 menu slots.
        this(menuType, containerId, playerInventory, new SimpleContainer(buf.readVarInt()));
    }

    public DiamondChestMenu(MenuType<?> menuType, int containerId, Inventory playerInventory,
            Container container) {
        super(menuType, containerId);
        // Sicurezza: non superiamo il massimo per questo tipo.
        int rawSize = container.getContainerSize();
        // The capped size, not the container's own size, drives every slot loop below, so slots
        // beyond the cap in a larger container never get menu slots.
        this.containerSize = Math.min(rawSize, menuType == In2bubbleMenus.DIAMOND_CHEST_DOUBLE ? DOUBLE_SIZE : SIZE);
        checkContainerSize(container, containerSize);
        this.container = container;

        // Rows round up. 135 slots give 15 rows, scrollable with a maximum offset of 9; 270 give
        // 30 rows and a maximum of 24; a container capped at 27 slots gives 3 rows and no
        // scrolling.
        int rows = (int) Math.ceil((double) containerSize / COLUMNS);
        this.totalRows = rows;
        this.scrollable = rows > 6;
        this.visibleRows = scrollable ? VISIBLE_ROWS_WHEN_SCROLLING : rows;
        this.maxScrollOffset = scrollable ? Math.max(0, rows - VISIBLE_ROWS_WHEN_SCROLLING) : 0;
        this.scrollOffset = 0;

        // Paired with stopOpen in removed, so the container is opened and closed once for each
        // menu.
        container.startOpen(playerInventory.player);

        // Slot del baule.
        for (int i = 0; i < containerSize; i++) {
            // Slots start on the full unscrolled grid, so rows past the sixth lie below the
            // visible area until updateSlotPositions runs at the end of the constructor.
            int col = i % COLUMNS;
            int row = i / COLUMNS;
            this.addSlot(new Slot(container, i, 8 + col * 18, 18 + row * 18));
        }

        // The player section sits below the visible chest rows: with 6 visible rows it starts at
        // y=139 and the hotbar at 197; with 3 rows, at 85 and 143.
        int playerInvY = 103 + (visibleRows - 4) * 18;

        // Inventario giocatore.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9 to 35 form the main grid at menu indices containerSize to
                // containerSize+26; hotbar indices 0 to 8 follow at containerSize+27 to
                // containerSize+35.
                this.addSlot(new Slot(playerInventory, col + row * 9 + 9,
                        8 + col * 18, playerInvY + row * 18));
            }
        }

        // Hotbar giocatore.
        int hotbarY = playerInvY + 58;
        for (int col = 0; col < 9; col++) {
            this.addSlot(new Slot(playerInventory, col, 8 + col * 18, hotbarY));
        }

        if (scrollable) {
            // Runs only after all slots exist, because it reads the chest slots by menu index from
            // this.slots.
            updateSlotPositions();
        }
    }

    // --- Metodi scroll -----------------------------------------------------

    public boolean isScrollable() { return scrollable; }

    public int getScrollOffset() { return scrollOffset; }

    public int getMaxScrollOffset() { return maxScrollOffset; }

    public int getVisibleRows() { return visibleRows; }

    public int getTotalRows() { return totalRows; }

    public void setScrollOffset(int offset) {
        if (!scrollable) return;
        // Offsets are clamped to 0..maxScrollOffset, so for a 135-slot chest a request of 12
        // becomes 9; on a chest that does not scroll the call changes nothing.
        this.scrollOffset = Math.max(0, Math.min(offset, maxScrollOffset));
        updateSlotPositions();
    }

    /**
     * Sposta tutti gli slot del container in-vista alla posizione corretta
     * e sposta all'infuori tutti quelli non-visibili (HIDDEN_X/Y).
     * Gli slot del player-inv/hotbar non vengono toccati.
     */
    private void updateSlotPositions() {
        // The window covers six rows of chest indices: offset 3 shows indices 27 to 80, with index
        // 27 drawn at (8, 18) and index 80 at (152, 108).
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
        // Ids 1000 to 1255 request an offset of the id minus 1000; values above the maximum are
        // clamped by setScrollOffset, and on a menu that does not scroll the click is still
        // reported as handled.
        if (buttonId >= SCROLL_BUTTON_BASE && buttonId < SCROLL_BUTTON_BASE + 256) {
            setScrollOffset(buttonId - SCROLL_BUTTON_BASE);
            return true;
        }
        // Id 100 quick-moves each occupied main-inventory and hotbar slot into the chest, one slot
        // at a time through quickMoveStack.
        if (buttonId == 100) {
            int playerInvStart = containerSize;
            int hotbarEnd = playerInvStart + 9 + 27;
            for (int i = playerInvStart; i < hotbarEnd && i < this.slots.size(); i++) {
                if (this.slots.get(i).hasItem()) quickMoveStack(player, i);
            }
            return true;
        }
        // Id 101 does the reverse, emptying each occupied chest slot into the player's inventory
        // as far as space allows.
        if (buttonId == 101) {
            for (int i = 0; i < containerSize; i++) {
                if (this.slots.get(i).hasItem()) quickMoveStack(player, i);
            }
            return true;
        }
        return false;
    }

    // --- Ricerca nome ------------------------------------------------------

    public List<ItemStack> getSearchSortedItems(String query) {
        List<ItemStack> matching = new ArrayList<>();
        List<ItemStack> rest     = new ArrayList<>();
        for (int i = 0; i < containerSize; i++) {
            ItemStack stack = container.getItem(i);
            if (!stack.isEmpty()) {
                // Only the item name is lower-cased, so the query must already be lower case to
                // match; an empty query matches every non-empty stack and leaves slot order
                // unchanged.
                if (stack.getHoverName().getString().toLowerCase(Locale.ROOT).contains(query))
                    matching.add(stack);
                else
                    rest.add(stack);
            }
        }
        // Matches come first and the rest follow, each group in slot order; empty slots are left
        // out.
        matching.addAll(rest);
        return matching;
    }

    // --- API pubbliche -----------------------------------------------------

    public int getFullContainerSize()  { return containerSize; }
    public int getPlayerInvSlotStart() { return containerSize; }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);
        if (slot == null || !slot.hasItem()) return result;
        ItemStack source = slot.getItem();
        result = source.copy();
        int playerInvStart = containerSize;
        int hotbarEnd      = containerSize + 9 + 27;
        // A chest stack goes to the player slots, which fill from the end, hotbar first; a player
        // stack goes into the chest starting at slot 0. When moveItemStackTo moves nothing, EMPTY
        // is returned.
        if (index < containerSize) {
            if (!this.moveItemStackTo(source, playerInvStart, hotbarEnd, true))
                return ItemStack.EMPTY;
        } else {
            if (index < hotbarEnd) {
                if (!this.moveItemStackTo(source, 0, containerSize, false))
                    return ItemStack.EMPTY;
            }
        }
        // A fully moved stack clears its slot; a partly moved stack keeps its reduced remainder
        // and the slot is marked changed.
        if (source.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // The returned copy holds the stack as it was before the move.
        return result;
    }

    @Override
    public boolean stillValid(Player player) {
        return container.stillValid(player);
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // Runs after the superclass cleanup and closes the container that the constructor opened.
        container.stopOpen(player);
    }
}
