/*
 * Opens a gold chest and checks its slot counts on both sides, its screen textures and title, its
 * copper-chest sounds and scroll limit, then its size once a second chest joins.
 */
package in2bubble.upgradedchests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import in2bubble.upgradedchests.inventory.GoldChestMenu;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.GameSession;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GoldChestJobTest {
    @TempDir
    Path dir;

    @Test
    void goldChestHas81And162ScrollingSlotsItsScreenAndSounds() throws Exception {
        GameSession game = GameSession.start(dir);
        game.place("upgraded_chests:gold_chest", 2, 64, 0);
        assertTrue(game.use(2, 64, 0).contains("GoldChestScreen"));
        // 117 slots are 81 chest slots plus the player's 36, and client and server agree.
        assertEquals(117, menu(game, false).slots.size());
        assertEquals(117, menu(game, true).slots.size());
        String shown = game.show();
        assertTrue(shown.contains("gold_chest_double.png at 120,9") && shown.contains("btn_withdraw_gold.png at 188,14") && shown.contains("text \"Gold Chest\"")
                && shown.contains("text \"Inventory\"") && !shown.contains("MISSING"), shown);
        assertTrue(game.state().contains("sound: minecraft:block.copper_chest.open"));
        // Four scroll steps are sent, but the offset stops at 3.
        for (int k = 0; k < 4; k++) game.scroll(200, 50, -1);
        assertEquals(3, menu(game, true).getScrollOffset());
        game.close();
        assertTrue(game.state().contains("sound: minecraft:block.copper_chest.close"));

        // A second chest at x 3 joins as a double: 198 is 162 chest slots plus 36.
        game.place("upgraded_chests:gold_chest", 3, 64, 0);
        game.use(2, 64, 0);
        assertEquals(198, menu(game, false).slots.size());
        assertEquals(198, menu(game, true).slots.size());
    }

    /**
     * Reads the open menu from the server's first player or from the client player; the cast fails
     * if any other menu is open.
     */
    private static GoldChestMenu menu(GameSession game, boolean server) {
        Object menu = server ? game.server().getPlayerList().getPlayers().get(0).containerMenu
                : Minecraft.getInstance().player.containerMenu;
        return (GoldChestMenu) menu;
    }
}
