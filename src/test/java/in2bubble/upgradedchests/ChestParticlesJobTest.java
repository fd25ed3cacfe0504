/*
 * Runs whole game sessions in a temporary directory and checks, from the particle lines in the
 * state dump, when each chest tier bursts particles. Opening gives an immediate burst, closing
 * gives smoke, and netherite sends a delayed soul-flame wave. A short cooldown and a check that
 * the chest is truly first opened or last closed keep bursts from repeating. The
 * showChestParticles setting turns every burst off.
 */
package in2bubble.upgradedchests;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.main.GameSession;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChestParticlesJobTest {
    /**
     * Each constant is the exact particle line the state dump prints; the tests match it with a
     * count suffix such as " x15".
     */
    private static final String GOLD = "particle: upgraded_chests:gold_glow (TintedSpriteParticle)";
    private static final String SOUL = "particle: minecraft:soul_fire_flame";

    @TempDir
    Path dir;

    /**
     * showChestParticles is static and one test turns it off, so it is set back after every test.
     */
    @AfterEach
    void restore() {
        In2bubble.showChestParticles = true;
    }

    @Test
    void chestsBurstGlowWhileOpenAndNetheriteSendsASecondWave() throws Exception {
        // A gold chest bursts 15 glow and 15 end-rod particles on opening, the glow is still
        // present ten ticks later, and closing gives 10 smoke.
        GameSession game = start();
        game.place("upgraded_chests:gold_chest", 2, 64, 0);
        game.use(2, 64, 0);
        String opened = game.state();
        assertTrue(opened.contains(GOLD + " x15") && opened.contains("upgraded_chests:gold_end_rod (TintedSpriteParticle) x15"), opened);
        game.tick(10);
        assertTrue(game.state().contains(GOLD));
        game.close();
        assertTrue(game.state().contains("particle: minecraft:smoke x10"));
        // Netherite opens with 10 hover particles; its soul-flame wave is absent after 13 ticks
        // and shows as 5 flames on the 14th.
        game.place("upgraded_chests:netherite_chest", 0, 64, 3);
        game.use(0, 64, 3);
        String burst = game.state();
        assertTrue(burst.contains("particle: upgraded_chests:netherite_hover (DiamondHoverParticle) x10"), burst);
        game.tick(13);
        assertFalse(game.state().contains(SOUL));
        game.tick(1);
        assertTrue(game.state().contains(SOUL + " x5"));
        game.close();
    }

    @Test
    void burstsOnlyOnFirstOpenAndLastCloseOutsideTheCooldown() throws Exception {
        GameSession game = start();
        game.place("upgraded_chests:iron_chest", 2, 64, 0);
        game.use(2, 64, 0);
        game.close();
        game.state();
        // This second open and close comes right after the first pair, inside the cooldown, so
        // neither end rods nor smoke appear.
        game.use(2, 64, 0);
        game.close();
        String quick = game.state();
        assertFalse(quick.contains("end_rod") || quick.contains("smoke"), quick);
        // Twenty ticks on, the next open is outside the cooldown and bursts again.
        game.tick(20);
        game.use(2, 64, 0);
        game.tick(20);
        ServerPlayer player = game.server().getPlayerList().getPlayers().get(0);
        ChestBlockEntity chest = (ChestBlockEntity) game.server().overworld().getBlockEntity(new BlockPos(2, 64, 0));
        // The extra start and stop leave the player's own view still open, so the chest is not
        // fully closed and no smoke appears until the real close below.
        chest.startOpen(player);
        chest.stopOpen(player);
        String opened = game.state();
        assertTrue(opened.contains("particle: minecraft:end_rod x15") && !opened.contains("smoke"), opened);
        game.close();
        assertTrue(game.state().contains("particle: minecraft:smoke x10"));
    }

    @Test
    void netheriteClosedEarlyGetsNoSecondWaveNorCloseBurst() throws Exception {
        // Closing five ticks after opening leaves a netherite chest silent for the next 20 ticks,
        // with no soul-flame wave and no close burst.
        GameSession game = start();
        game.place("upgraded_chests:netherite_chest", 0, 64, 3);
        game.use(0, 64, 3);
        game.tick(5);
        game.state();
        game.close();
        game.tick(20);
        assertFalse(game.state().contains("particle:"));
    }

    @Test
    void noParticlesWhenTheSettingIsOff() throws Exception {
        GameSession game = start();
        // The setting is turned off before any chest is placed, so no step below should emit a
        // particle.
        In2bubble.showChestParticles = false;
        game.place("upgraded_chests:gold_chest", 2, 64, 0);
        game.place("upgraded_chests:netherite_chest", 0, 64, 3);
        game.use(2, 64, 0);
        game.tick(5);
        game.close();
        game.use(0, 64, 3);
        game.tick(20);
        game.close();
        assertFalse(game.state().contains("particle:"));
    }

    /**
     * Starts a session in the test's temp directory and reads the state once before the test's own
     * steps run.
     */
    private GameSession start() throws Exception {
        GameSession game = GameSession.start(dir);
        game.state();
        return game;
    }
}
