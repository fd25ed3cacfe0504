/*
 * Runs quick stack end to end. Two vanilla chests at x 2 and 3 are placed, the player gets stone,
 * and the chest at 2,64,0 is opened and shift-clicked before more stone and some dirt are added. A
 * button on the inventory screen must then move only the stone and leave the dirt. The test checks
 * the message, the remaining inventory and the open sound at the chest's centre. It also checks
 * that the lid stays open for 11 ticks and closes on the 12th.
 */
package in2bubble.upgradedchests;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.main.GameSession;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class QuickStackJobTest {
    @TempDir
    Path dir;

    @Test
    void quickStackButtonMovesOnlyItemsTheLinkedChestHoldsAndOpensItsLid() throws Exception {
        GameSession game = GameSession.start(dir);
        game.place("minecraft:chest", 2, 64, 0);
        game.place("minecraft:chest", 3, 64, 0);
        game.give("minecraft:stone", 10);
        game.use(2, 64, 0);
        game.click(141, 214, 0, true);
        game.close();
        game.give("minecraft:stone", 20);
        game.give("minecraft:dirt", 5);
        game.tick(20);
        game.state();
        game.inventory();
        game.click(274, 210, 0, false);
        String state = game.state();
        assertTrue(state.contains("message: Moved 20 items"), state);
        assertTrue(state.contains("1: 5 minecraft:dirt") && !state.contains("stone"), state);
        assertTrue(state.contains("sound: minecraft:block.chest.open at 2.5 64.5 0.5"), state);
        // The first 10 stone plus the 20 moved make 30 in slot 0.
        assertTrue(game.chest(2, 64, 0).contains("0: 30 minecraft:stone"), game.chest(2, 64, 0));
        game.tick(11);
        // After 11 ticks the half at 3,64,0 still renders with its lid fully open, and no close
        // sound has played yet.
        assertTrue(game.render().contains("chest 3 64 0 RIGHT lid 1.00"), game.render());
        assertFalse(game.state().contains("block.chest.close"));
        game.tick(1);
        assertTrue(game.state().contains("sound: minecraft:block.chest.close at 2.5 64.5 0.5"));
    }
}
