/*
 * Exercises the chest menus on the server: shift-click transfer between chest and player,
 * scrolling through menu button ids, and the move-all buttons 100 and 101. menus() starts a game,
 * keeps its first player and builds one menu for each listed menu type around that player's
 * inventory, so it must run before player is read. Each test loops over those menus, treating the
 * last 36 slots as the player's inventory and all earlier slots as chest slots.
 */
package in2bubble.upgradedchests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.main.GameSession;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MenuRulesTest {
    @TempDir
    Path dir;

    /**
     * Set by menus() and null until it runs.
     */
    private Player player;

    private List<AbstractContainerMenu> menus() throws Exception {
        player = GameSession.start(dir).server().getPlayerList().getPlayers().get(0);
        return List.of(In2bubbleMenus.IRON_CHEST_SINGLE, In2bubbleMenus.IRON_CHEST_DOUBLE, In2bubbleMenus.GOLD_CHEST_SINGLE,
                In2bubbleMenus.DIAMOND_CHEST_SINGLE, In2bubbleMenus.NETHERITE_CHEST_SINGLE).stream()
                .map(type -> (AbstractContainerMenu) ((MenuType<?>) type).create(1, player.getInventory())).toList();
    }

    @Test
    void quickMoveMergesFillsAndStopsWhenTheOtherSideIsFull() throws Exception {
        for (AbstractContainerMenu menu : menus()) {
            // This is the number of chest slots. The player's 27 main slots come next and then 9
            // hotbar slots, so size + 27 is hotbar slot 0, which is inventory index 0.
            int size = menu.slots.size() - 36;
            Inventory inventory = player.getInventory();
            inventory.clearContent();
            inventory.setItem(0, new ItemStack(Items.DIRT, 10));
            menu.getSlot(0).set(new ItemStack(Items.DIRT, 60));
            // Shift-clicking the 10 dirt tops chest slot 0 up from 60 to 64, puts the other 6 in
            // chest slot 1 and leaves the inventory empty.
            menu.clicked(size + 27, 0, ClickType.QUICK_MOVE, player);
            assertStack(menu, 0, Items.DIRT, 64);
            assertStack(menu, 1, Items.DIRT, 6);
            assertTrue(inventory.isEmpty());

            menu.getSlot(1).set(ItemStack.EMPTY);
            // The 64 dirt lands in inventory index 8, the last hotbar slot, so a move from chest
            // to player fills from the end of the player slots.
            menu.clicked(0, 0, ClickType.QUICK_MOVE, player);
            assertEquals(64, inventory.getItem(8).getCount());

            // Every player slot holds full coal except index 8, which holds 60 dirt. Only 4 of the
            // chest's 10 dirt fit, so chest slot 0 keeps 6.
            for (int k = 0; k < 36; k++) inventory.setItem(k, new ItemStack(Items.COAL, 64));
            inventory.setItem(8, new ItemStack(Items.DIRT, 60));
            menu.getSlot(0).set(new ItemStack(Items.DIRT, 10));
            menu.clicked(0, 0, ClickType.QUICK_MOVE, player);
            assertStack(menu, 0, Items.DIRT, 6);
            assertEquals(64, inventory.getItem(8).getCount());
            // With no room left on the player side, another quick move returns empty and changes
            // nothing.
            assertTrue(menu.quickMoveStack(player, 0).isEmpty());
            assertStack(menu, 0, Items.DIRT, 6);

            // Once every chest slot holds 64 stone, moving the coal from the first player slot
            // also returns empty and leaves the coal where it was.
            for (int k = 0; k < size; k++) menu.getSlot(k).set(new ItemStack(Items.STONE, 64));
            assertTrue(menu.quickMoveStack(player, size).isEmpty());
            assertStack(menu, size, Items.COAL, 64);
        }
    }

    @Test
    void scrollIdsClampToTheLastRowAndNonScrollingMenusIgnoreThem() throws Exception {
        for (AbstractContainerMenu menu : menus()) {
            int size = menu.slots.size() - 36;
            // This is the first slot of the first visible row when scrolled to the end, with 6
            // rows visible. A 54-slot menu gives 0, and a 108-slot menu gives (12 - 6) * 9 = 54.
            int top = Math.max(0, size / 9 - 6) * 9;
            // Ids 1000 to 1255 are accepted as scroll requests. 1255 asks for row 255, which is
            // clamped so the last six rows sit at y 18 to 108.
            assertTrue(menu.clickMenuButton(player, 1255));
            assertEquals(18, menu.getSlot(top).y);
            assertEquals(108, menu.getSlot(size - 1).y);
            // Rows scrolled above the window are parked at x -2000.
            if (top > 0) assertEquals(-2000, menu.getSlot(top - 1).x);
            // The first player slot stays at y 139 whatever the scroll.
            assertEquals(139, menu.getSlot(size).y);
            // Ids just outside the range 1000 to 1255 are rejected and leave the scroll as it was.
            assertFalse(menu.clickMenuButton(player, 1256));
            assertFalse(menu.clickMenuButton(player, 999));
            assertEquals(18, menu.getSlot(top).y);
            // Id 1000 scrolls back to row 0.
            assertTrue(menu.clickMenuButton(player, 1000));
            assertEquals(18, menu.getSlot(0).y);
        }
    }

    @Test
    void buttons100And101MoveEverythingOnUpgradedAndVanillaChestMenusOnly() throws Exception {
        // A vanilla three-row chest menu is added to show that buttons 100 and 101 work there too.
        List<AbstractContainerMenu> menus = new java.util.ArrayList<>(menus());
        menus.add(ChestMenu.threeRows(2, player.getInventory(), new SimpleContainer(27)));
        for (AbstractContainerMenu menu : menus) {
            Inventory inventory = player.getInventory();
            inventory.clearContent();
            inventory.setItem(3, new ItemStack(Items.DIRT, 5));
            inventory.setItem(20, new ItemStack(Items.STONE, 7));
            // Button 100 moves the whole inventory into the chest. The stone from main index 20
            // lands in chest slot 0, ahead of the dirt from hotbar index 3.
            assertTrue(menu.clickMenuButton(player, 100));
            assertTrue(inventory.isEmpty());
            assertStack(menu, 0, Items.STONE, 7);
            assertStack(menu, 1, Items.DIRT, 5);
            // Button 101 empties the chest back to the player, and 102 is not an accepted button.
            assertTrue(menu.clickMenuButton(player, 101));
            assertFalse(menu.getSlot(0).hasItem() || menu.getSlot(1).hasItem());
            assertFalse(menu.clickMenuButton(player, 102));
        }
        // The player's own inventory menu rejects button 100.
        assertFalse(player.inventoryMenu.clickMenuButton(player, 100));
    }

    /**
     * Item and count are compared as one string, so a failure shows both.
     */
    private static void assertStack(AbstractContainerMenu menu, int slot, Item item, int count) {
        ItemStack stack = menu.getSlot(slot).getItem();
        assertEquals(item + " x" + count, stack.getItem() + " x" + stack.getCount());
    }
}
