/*
 * Opens a vanilla, an iron and an ender chest, then the vanilla one again, and checks each screen
 * shows the search toggle and each chest is linked only once.
 */
package in2bubble.upgradedchests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import in2bubble.upgradedchests.client.In2bubbleClient;

import java.nio.file.Path;

import net.minecraft.client.main.GameSession;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LinkChestJobTest {
    @TempDir
    Path dir;

    @Test
    void openingVanillaUpgradedAndEnderChestsLinksEachOnceAndSendsItsSettings() throws Exception {
        GameSession game = GameSession.start(dir);
        game.place("minecraft:chest", 2, 64, 0);
        game.place("upgraded_chests:iron_chest", 4, 64, 0);
        game.place("minecraft:ender_chest", 6, 64, 0);
        for (int x : new int[] {2, 4, 6, 2}) {
            // The client flag is reset before every open so each screen draws the toggle from the
            // same state.
            In2bubbleClient.currentChestSearchable = false;
            game.use(x, 64, 0);
            String screen = game.show();
            assertTrue(screen.contains("btn_chest_search_toggle.png at 181,") && screen.contains("uv 0,22 of 11x44"), screen);
            game.close();
        }
        String state = game.state();
        // Splitting with limit -1 keeps trailing pieces, so the piece count minus one is the
        // number of link messages: three, since the reopened chest is not linked again.
        assertEquals(3, state.split("message: Chest linked", -1).length - 1, state);
        In2bubbleClient.currentChestSearchable = false;
    }
}
