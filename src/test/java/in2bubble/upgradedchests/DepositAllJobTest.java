/*
 * Checks that the inventory screen's deposit button moves every inventory item into a linked iron
 * chest and plays that chest's sounds.
 */
package in2bubble.upgradedchests;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.main.GameSession;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DepositAllJobTest {
    @TempDir
    Path dir;

    @Test
    void depositButtonEmptiesTheInventoryIntoTheLinkedIronChest() throws Exception {
        GameSession game = GameSession.start(dir);
        game.place("upgraded_chests:iron_chest", 2, 64, 0);
        // Opening and closing the chest once links it.
        game.use(2, 64, 0);
        game.close();
        game.give("minecraft:stone", 20);
        game.give("minecraft:dirt", 5);
        game.state();
        game.inventory();
        // The button at 286,210 deposits all: 20 stone and 5 dirt make the 25 reported, and the
        // inventory section is then empty.
        game.click(286, 210, 0, false);
        String state = game.state();
        assertTrue(state.contains("message: Moved 25 items") && state.contains("inventory:\nmessage"), state);
        // The open sound plays at the chest's block centre, 2.5 64.5 0.5; its close sound follows
        // 12 ticks later.
        assertTrue(state.contains("sound: minecraft:block.chest.open at 2.5 64.5 0.5"), state);
        String chest = game.chest(2, 64, 0);
        assertTrue(chest.contains("0: 20 minecraft:stone") && chest.contains("1: 5 minecraft:dirt"), chest);
        game.tick(12);
        assertTrue(game.state().contains("sound: minecraft:block.chest.close at 2.5 64.5 0.5"));
    }
}
