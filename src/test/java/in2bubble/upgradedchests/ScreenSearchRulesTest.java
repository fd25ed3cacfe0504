/*
 * For each tier, it builds a double chest from two adjacent blocks and puts cobblestone, dirt,
 * stone and coal in its first four slots, with counts 1 to 4. It then opens the chest, scrolls one
 * row down and types STONE. The drawn screen must list the matches first in slot order, dim the
 * two other items and report every remaining slot as off screen. Deleting the query must bring
 * back the row scrolled to before the search.
 */
package in2bubble.upgradedchests;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.main.GameSession;
import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScreenSearchRulesTest {
    @TempDir
    Path dir;

    @Test
    void searchPutsMatchesFirstHidesEmptySlotsIgnoresCaseAndClearingRestoresTheScroll() throws Exception {
        GameSession game = GameSession.start(dir);
        String[] tiers = {"iron", "gold", "diamond", "netherite"};
        // These are the double chest slot counts per tier, used to predict how many slots are
        // reported off screen.
        int[] doubleSizes = {108, 162, 270, 540};
        Item[] items = {Items.COBBLESTONE, Items.DIRT, Items.STONE, Items.COAL};
        for (int t = 0; t < tiers.length; t++) {
            game.place("upgraded_chests:" + tiers[t] + "_chest", 10 * t, 64, 0);
            game.place("upgraded_chests:" + tiers[t] + "_chest", 10 * t + 1, 64, 0);
            Container chest = (Container) game.server().overworld().getBlockEntity(new BlockPos(10 * t, 64, 0));
            for (int k = 0; k < items.length; k++) chest.setItem(k, new ItemStack(items[k], k + 1));
            game.use(10 * t, 64, 0);
            game.scroll(200, 50, -1);
            game.click(230, 18, 0, false);
            game.type("STONE");

            String shown = game.show();
            String[] order = {"\"Cobblestone\" x1 at 128,27", "\"Stone\" x3 at 146,27", "\"Dirt\" x2 at 164,27", "\"Coal\" x4 at 182,27"};
            for (String item : order) assertTrue(shown.contains("item " + item), tiers[t] + "\n" + shown);
            // Only the items that don't match get the dark overlay. STONE also matches
            // Cobblestone, so case is ignored and a substring is enough.
            assertTrue(shown.contains("fill 164,27 to 180,43 #AA000000") && shown.contains("fill 182,27 to 198,43 #AA000000"), shown);
            assertFalse(shown.contains("fill 128,27") || shown.contains("fill 146,27"), shown);
            // With empty slots hidden only four items stay, so size - 4 slots are off screen; for
            // iron that is 104.
            assertTrue(game.slots().contains("(" + (doubleSizes[t] - 4) + " slots off screen)"), tiers[t]);
            // Scrolling is not handled while the filtered view is shown.
            assertTrue(game.scroll(200, 50, -1).endsWith("not handled"));

            // The five backspaces remove the five characters of STONE.
            for (int k = 0; k < 5; k++) game.key("backspace", false);
            String slots = game.slots();
            // Slot 9 is back in the first visible row, which is the one-row scroll from before the
            // search, with 54 slots shown.
            assertTrue(slots.contains("slot 9 click 136,35") && slots.contains("(" + (doubleSizes[t] - 54) + " slots off screen)"),
                    tiers[t] + "\n" + slots);
            game.close();
        }
    }
}
