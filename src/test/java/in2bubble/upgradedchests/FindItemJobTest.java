/*
 * Checks that choosing an item in the linked storage browser closes the screen and highlights its
 * double chest until the chest is opened.
 */
package in2bubble.upgradedchests;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.main.GameSession;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FindItemJobTest {
    @TempDir
    Path dir;

    @Test
    void clickingAnItemHighlightsBothHalvesUntilTheChestIsOpened() throws Exception {
        GameSession game = GameSession.start(dir);
        game.place("minecraft:chest", 2, 64, 0);
        game.place("minecraft:chest", 3, 64, 0);
        game.give("minecraft:stone", 10);
        game.use(2, 64, 0);
        // A shift-click moves the 10 stone into the double chest so the browser has an item to
        // find.
        game.click(141, 214, 0, true);
        game.close();
        game.inventory();
        // The first click opens the browser from the inventory, the second picks the stone entry.
        game.click(262, 210, 0, false);
        game.click(49, 67, 0, false);
        String state = game.state();
        assertTrue(state.startsWith("screen: none") && state.contains("message: Chest highlighted"), state);
        String frame = game.render();
        // Both box and outline have 24 vertices, six faces of four corners and twelve edges of two
        // ends, and the box from x 2 to 4 covers both halves.
        assertTrue(frame.contains("24 vertices, world box 2.00 64.00 0.00 to 4.00 65.00 1.00, colors #4040C8FF"), frame);
        assertTrue(frame.contains("24 vertices, world box 2.00 64.00 0.00 to 4.00 65.00 1.00, colors #FF40C8FF"), frame);
        // Opening the other half, at x 3, clears the highlight.
        game.use(3, 64, 0);
        game.close();
        assertFalse(game.render().contains("geometry"));
    }
}
