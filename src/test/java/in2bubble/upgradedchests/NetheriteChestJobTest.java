/*
 * Places netherite chests in a running game with chest particles forced on. It checks the single
 * chest's slot count on client and server, its drawn textures and labels, and its open and close
 * sounds. It also checks the timing of the soul fire flames after opening, the larger menu a
 * neighbouring placement produces, and that only the netherite chest item resists fire. The static
 * showChestParticles flag is saved first and restored in finally, so other tests see its previous
 * value.
 */
package in2bubble.upgradedchests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.GameSession;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NetheriteChestJobTest {
    @TempDir
    Path dir;

    @Test
    void netheriteChestHas270And540SlotsItsScreenTickerAndFireproofItem() throws Exception {
        boolean particles = In2bubble.showChestParticles;
        In2bubble.showChestParticles = true;
        try {
            GameSession game = GameSession.start(dir);
            game.place("upgraded_chests:netherite_chest", 2, 64, 0);
            assertTrue(game.use(2, 64, 0).contains("NetheriteChestScreen"));
            // 306 is 270 chest slots plus 36 player slots, and the client and server menus must
            // agree on it.
            assertEquals(306, Minecraft.getInstance().player.containerMenu.slots.size());
            assertEquals(306, game.server().getPlayerList().getPlayers().get(0).containerMenu.slots.size());
            String shown = game.show();
            // The drawn output must name the background, the withdraw button and both labels, and
            // must contain nothing marked MISSING.
            assertTrue(shown.contains("netherite_chest_double.png at 120,9") && shown.contains("btn_withdraw_netherite.png at 188,14") && shown.contains("text \"Netherite Chest\"")
                && shown.contains("text \"Inventory\"") && !shown.contains("MISSING"), shown);
            assertTrue(game.state().contains("sound: minecraft:block.end_portal_frame.fill"));
            // After 13 ticks the lid is fully open but no flame has spawned yet; the 14th tick
            // emits five.
            game.tick(13);
            assertFalse(game.state().contains("soul_fire_flame"));
            assertEquals(1.0F, ((ChestBlockEntity) Minecraft.getInstance().level.getBlockEntity(new BlockPos(2, 64, 0))).getOpenNess(1));
            game.tick(1);
            assertTrue(game.state().contains("particle: minecraft:soul_fire_flame x5"));
            game.close();
            assertTrue(game.state().contains("sound: minecraft:block.netherite_block.fall"));

            game.place("upgraded_chests:netherite_chest", 3, 64, 0);
            game.use(3, 64, 0);
            // Placing a second chest beside the first gives 540 chest slots plus 36, which is 576.
            assertEquals(576, Minecraft.getInstance().player.containerMenu.slots.size());
            assertEquals(576, game.server().getPlayerList().getPlayers().get(0).containerMenu.slots.size());
            assertTrue(BuiltInRegistries.ITEM.getValue(Identifier.parse("upgraded_chests:netherite_chest")).isFireResistant());
            assertFalse(BuiltInRegistries.ITEM.getValue(Identifier.parse("upgraded_chests:diamond_chest")).isFireResistant());
        } finally {
            In2bubble.showChestParticles = particles;
        }
    }
}
