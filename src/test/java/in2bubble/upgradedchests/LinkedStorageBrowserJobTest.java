/*
 * Fills a linked double chest and an ender chest, then checks the browser's chest count, item
 * totals, text filter, renaming, and the change made by the click at 366,84.
 */
package in2bubble.upgradedchests;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.main.GameSession;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LinkedStorageBrowserJobTest {
    @TempDir
    Path dir;

    @Test
    void browserTotalsFiltersRenamesAndTogglesLinkedChests() throws Exception {
        GameSession game = GameSession.start(dir);
        game.place("minecraft:chest", 2, 64, 0);
        game.place("minecraft:chest", 3, 64, 0);
        game.place("minecraft:ender_chest", 6, 64, 0);
        game.give("minecraft:stone", 40);
        game.give("minecraft:dirt", 5);
        game.use(2, 64, 0);
        game.click(141, 214, 0, true);
        game.close();
        game.use(3, 64, 0);
        game.close();
        game.use(6, 64, 0);
        // Stone goes into the double chest and dirt into the ender chest, giving totals of 40 and
        // 5.
        game.click(159, 187, 0, true);
        game.close();
        game.inventory();
        game.click(262, 210, 0, false);
        String screen = game.show();
        // The two halves at x 2 and 3 count as one, so "2 linked" covers the double chest and the
        // ender chest.
        assertTrue(screen.startsWith("screen: LinkedStorageScreen") && screen.contains("\"2 linked\""), screen);
        assertTrue(screen.contains("decorations \"40\"") && screen.contains("decorations \"5\""), screen);
        // The filter "STO" matches Stone despite the case, leaving one result; three backspaces
        // clear it.
        game.type("STO");
        assertTrue(game.show().contains("\"1 results\""), game.show());
        game.key("backspace", false);
        game.key("backspace", false);
        game.key("backspace", false);
        // Clicking at 300,65 edits a chest name, and enter stores "Store".
        game.click(300, 65, 0, false);
        game.type("Store");
        game.key("enter", false);
        assertTrue(game.show().contains("text \"Store\" at 290,63"), game.show());
        // After this click, reopening shows one linked chest, one result and a red fill; the name
        // "Store" stays.
        game.click(366, 84, 0, false);
        game.close();
        game.click(262, 210, 0, false);
        screen = game.show();
        assertTrue(screen.contains("text \"Store\" at 290,63") && screen.contains("\"1 linked\""), screen);
        assertTrue(screen.contains("fill 279,80 to 285,89 #FFCE6A6A") && screen.contains("\"1 results\""), screen);
    }
}
