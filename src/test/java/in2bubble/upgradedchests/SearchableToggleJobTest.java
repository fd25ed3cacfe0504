/*
 * Joins two vanilla chests into a double chest and turns off searching from the screen of one
 * half. Opening the other half must then show the toggle in its off state. A later click at
 * 286,210 on the inventory screen must put nothing into either half and leave the stone with the
 * player.
 */
package in2bubble.upgradedchests;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import in2bubble.upgradedchests.client.In2bubbleClient;

import java.nio.file.Path;

import net.minecraft.client.main.GameSession;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SearchableToggleJobTest {
    @TempDir
    Path dir;

    @Test
    void toggleOnOneHalfMakesTheWholeDoubleChestUnsearchable() throws Exception {
        GameSession game = GameSession.start(dir);
        game.place("minecraft:chest", 2, 64, 0);
        game.place("minecraft:chest", 3, 64, 0);
        game.use(3, 64, 0);
        game.close();
        game.use(2, 64, 0);
        game.click(186, 19, 0, false);
        assertFalse(In2bubbleClient.currentChestSearchable);
        game.close();
        // The client flag is reset by hand, so the toggle drawn next must reflect the chest rather
        // than the leftover value.
        In2bubbleClient.currentChestSearchable = true;
        game.use(3, 64, 0);
        String screen = game.show();
        // The toggle is drawn from uv 0,11, its off state.
        assertTrue(screen.contains("btn_chest_search_toggle.png at 181,14 size 11x11 uv 0,11 "), screen);
        game.close();
        game.give("minecraft:stone", 5);
        game.inventory();
        game.click(286, 210, 0, false);
        assertFalse(game.chest(2, 64, 0).contains("stone") || game.chest(3, 64, 0).contains("stone"));
        assertTrue(game.state().contains("0: 5 minecraft:stone"));
    }
}
