/*
 * Drives an iron chest screen through stack moves, its two buttons, wheel and drag scrolling,
 * search and key handling. The double chest checks that scrolling stays in step on client and
 * server.
 */
package in2bubble.upgradedchests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import in2bubble.upgradedchests.inventory.IronChestMenu;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.GameSession;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IronChestJobTest {
    @TempDir
    Path dir;

    @Test
    void ironChestMovesStacksScrollsSearchesAndSounds() throws Exception {
        GameSession game = GameSession.start(dir);
        game.give("minecraft:stone", 32);
        game.give("minecraft:dirt", 5);
        game.place("upgraded_chests:iron_chest", 2, 64, 0);
        assertTrue(game.use(2, 64, 0).contains("IronChestScreen"));
        // 90 slots are 54 chest slots plus the player's 36.
        assertEquals(90, menu(game, false).slots.size());
        assertEquals(90, menu(game, true).slots.size());
        String shown = game.show();
        assertTrue(shown.contains("btn_withdraw_iron.png at 193,14") && shown.contains("text \"Iron Chest\"") && shown.contains("text \"Inventory\"") && !shown.contains("MISSING"), shown);
        assertTrue(game.state().contains("sound: minecraft:block.iron_door.open"));

        // Shift-clicking the inventory stone moves all 32 into chest slot 0; shift-clicking chest
        // slot 0 sends it back, leaving the chest empty.
        game.click(141, 214, 0, true);
        assertTrue(game.chest(2, 64, 0).contains("0: 32 minecraft:stone"));
        game.click(141, 35, 0, true);
        assertTrue(game.chest(2, 64, 0).endsWith("54 slots"));
        // After the button at 210,19, chest slot 0 holds the 5 dirt; the button at 198,19 empties
        // the chest again.
        game.click(210, 19, 0, false);
        assertTrue(game.chest(2, 64, 0).contains("0: 5 minecraft:dirt"));
        game.click(198, 19, 0, false);
        assertTrue(game.chest(2, 64, 0).endsWith("54 slots"));
        game.click(210, 19, 0, false);
        game.close();
        assertTrue(game.state().contains("sound: minecraft:block.iron_door.close"));

        // A second chest at x 3 makes a double: 144 is 108 chest slots plus 36.
        game.place("upgraded_chests:iron_chest", 3, 64, 0);
        assertTrue(game.use(3, 64, 0).contains("IronChestScreen"));
        assertEquals(144, menu(game, false).slots.size());
        assertEquals(144, menu(game, true).slots.size());
        game.scroll(200, 50, -1);
        assertEquals(1, menu(game, true).getScrollOffset());
        // Grabbing the scroll bar at y 30 and dragging it 80 pixels down takes the offset from 1
        // to 6 on both sides.
        game.click(300, 30, 0, false);
        game.drag(300, 110, 0, 80, 0);
        game.release(300, 110, 0);
        assertEquals(6, menu(game, true).getScrollOffset());
        assertEquals(6, menu(game, false).getScrollOffset());

        // The click focuses the search field; after typing "dirt", stone is covered by a dark fill
        // and dirt is not.
        game.click(230, 18, 0, false);
        game.type("dirt");
        shown = game.show();
        assertTrue(shown.contains("item \"Dirt\" x5 at 128,27"), shown);
        assertTrue(shown.contains("item \"Stone\" x32 at 146,27"), shown);
        assertTrue(shown.contains("fill 146,27 to 162,43 #AA000000"), shown);
        assertFalse(shown.contains("fill 128,27"), shown);
        // With the field focused, "e" keeps the screen open and "q" is reported handled instead of
        // acting.
        assertTrue(game.key("e", false).endsWith("IronChestScreen"));
        assertEquals("key 81: handled; screen: IronChestScreen", game.key("q", false));
    }

    /**
     * Reads the open menu from the server's first player or from the client player; the cast fails
     * if any other menu is open.
     */
    private static IronChestMenu menu(GameSession game, boolean server) {
        Object menu = server ? game.server().getPlayerList().getPlayers().get(0).containerMenu
                : Minecraft.getInstance().player.containerMenu;
        return (IronChestMenu) menu;
    }
}
