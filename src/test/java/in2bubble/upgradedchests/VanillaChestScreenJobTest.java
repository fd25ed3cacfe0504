/*
 * Runs one simulated game session against a vanilla 27-slot chest. Opening the chest must show the
 * added search bar, the withdraw button and the Inventory label, but no chest title. A click must
 * move both stacks into the chest's first two slots, and typed search text must keep keys from
 * closing the screen and must shade a slot. A last click must bring the 32 stone back to the
 * player.
 */
package in2bubble.upgradedchests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.main.GameSession;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VanillaChestScreenJobTest {
    @TempDir
    Path dir;

    @Test
    void vanillaChestScreenSearchesHidesTitleAndMovesEverything() throws Exception {
        GameSession game = GameSession.start(dir);
        game.give("minecraft:stone", 32);
        game.give("minecraft:dirt", 5);
        game.place("minecraft:chest", 2, 64, 0);
        assertTrue(game.use(2, 64, 0).contains("ContainerScreen"));
        String shown = game.show();
        assertTrue(shown.contains("search_bar_vanilla.png at 217,41") && shown.contains("btn_withdraw_vanilla.png at 193,41") && shown.contains("text \"Inventory\""), shown);
        assertFalse(shown.contains("text \"Chest\""), shown);

        game.click(210, 46, 0, false);
        String chest = game.chest(2, 64, 0);
        assertTrue(chest.contains("0: 32 minecraft:stone") && chest.contains("1: 5 minecraft:dirt"), chest);

        game.click(225, 45, 0, false);
        game.type("dirt");
        // With the search box focused, the inventory key must leave the screen open, and q (key
        // 81) must be consumed by a listener before the game acts on it.
        assertTrue(game.key("e", false).endsWith("ContainerScreen"));
        assertEquals("key 81: taken by a listener; screen: ContainerScreen", game.key("q", false));
        shown = game.show();
        // The 16-pixel square from 133,54 to 149,70 gets the translucent black shade, while the
        // square beside it at x 151 does not.
        assertTrue(shown.contains("fill 133,54 to 149,70 #AA000000"), shown);
        assertFalse(shown.contains("fill 151,54"), shown);

        game.click(198, 46, 0, false);
        assertTrue(game.chest(2, 64, 0).endsWith("27 slots"));
        assertTrue(game.state().contains(": 32 minecraft:stone"));
    }
}
