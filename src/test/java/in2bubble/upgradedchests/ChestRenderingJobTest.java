/*
 * Places every upgraded chest tier plus a vanilla chest, both single and as a pair, renders one
 * frame, and checks the sprite each chest draws.
 */
package in2bubble.upgradedchests;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.main.GameSession;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChestRenderingJobTest {
    @TempDir
    Path dir;

    @Test
    void eachTierDrawsItsOwnSpritesAndVanillaKeepsMinecrafts() throws Exception {
        GameSession game = GameSession.start(dir);
        String[] tiers = {"iron", "gold", "diamond", "netherite", "minecraft"};
        // Each tier gets its own column 3k blocks apart, with a single chest at z 4 and a
        // left/right pair at x 3k and 3k+1 on z 6.
        for (int k = 0; k < tiers.length; k++) {
            String block = k < 4 ? "upgraded_chests:" + tiers[k] + "_chest" : "minecraft:chest";
            game.place(block, 3 * k, 64, 4);
            game.place(block, 3 * k, 64, 6);
            game.place(block, 3 * k + 1, 64, 6);
        }
        String frame = game.render();
        for (int k = 0; k < tiers.length; k++) {
            // Iron (k 0) draws the mod's plain "normal" sprite, gold, diamond and netherite add
            // their tier name, and vanilla keeps Minecraft's; paired halves add "_left" or
            // "_right".
            String sprite = k == 0 ? "upgraded_chests:entity/chest/normal"
                    : k < 4 ? "upgraded_chests:entity/chest/" + tiers[k] + "_normal" : "minecraft:entity/chest/normal";
            assertTrue(frame.contains("chest " + 3 * k + " 64 4 SINGLE lid 0.00: sprite " + sprite + " "), frame);
            assertTrue(frame.contains("chest " + 3 * k + " 64 6 LEFT lid 0.00: sprite " + sprite + "_left "), frame);
            assertTrue(frame.contains("chest " + (3 * k + 1) + " 64 6 RIGHT lid 0.00: sprite " + sprite + "_right "), frame);
        }
    }
}
