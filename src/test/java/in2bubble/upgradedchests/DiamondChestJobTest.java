/*
 * Opens a diamond chest and checks its slot counts on both sides, its screen textures and title,
 * its beacon sounds and scroll limit, then its size once a second chest joins.
 */
package in2bubble.upgradedchests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import in2bubble.upgradedchests.inventory.DiamondChestMenu;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.GameSession;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DiamondChestJobTest {
    @TempDir
    Path dir;

    @Test
    void diamondChestHas135And270ScrollingSlotsItsScreenAndSounds() throws Exception {
        GameSession game = GameSession.start(dir);
        game.place("upgraded_chests:diamond_chest", 2, 64, 0);
        assertTrue(game.use(2, 64, 0).contains("DiamondChestScreen"));
        // 171 slots are 135 chest slots plus the player's 36, and client and server agree.
        assertEquals(171, menu(game, false).slots.size());
        assertEquals(171, menu(game, true).slots.size());
        String shown = game.show();
        assertTrue(shown.contains("diamond_chest_double.png at 120,9") && shown.contains("btn_withdraw_diamond.png at 188,14") && shown.contains("text \"Diamond Chest\"")
                && shown.contains("text \"Inventory\"") && !shown.contains("MISSING"), shown);
        assertTrue(game.state().contains("sound: minecraft:block.beacon.activate"));
        // Ten scroll steps are sent, but the offset stops at 9.
        for (int k = 0; k < 10; k++) game.scroll(200, 50, -1);
        assertEquals(9, menu(game, true).getScrollOffset());
        game.close();
        assertTrue(game.state().contains("sound: minecraft:block.beacon.deactivate"));

        // A second chest at x 3 joins the first as a double: 306 is 270 chest slots plus 36.
        game.place("upgraded_chests:diamond_chest", 3, 64, 0);
        game.use(2, 64, 0);
        assertEquals(306, menu(game, false).slots.size());
        assertEquals(306, menu(game, true).slots.size());
    }

    /**
     * Reads the open menu from the server's first player or from the client player; the cast fails
     * if any other menu is open.
     */
    private static DiamondChestMenu menu(GameSession game, boolean server) {
        Object menu = server ? game.server().getPlayerList().getPlayers().get(0).containerMenu
                : Minecraft.getInstance().player.containerMenu;
        return (DiamondChestMenu) menu;
    }
}
