/*
 * Drives the inventory screen with clicks to check a settings drawer for the chest particle
 * option. Clicking the drawer's button inverts In2bubble.showChestParticles and writes the value
 * to config/upgraded_chests.properties in the game directory. restore puts the static flag back
 * after each test, because it is shared by every test in the run.
 */
package in2bubble.upgradedchests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.minecraft.client.main.GameSession;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ParticleSettingJobTest {
    @TempDir
    Path dir;

    @AfterEach
    void restore() {
        In2bubble.showChestParticles = true;
    }

    @Test
    void drawerFromSettingsButtonFlipsAndSavesTheSetting() throws Exception {
        GameSession game = GameSession.start(dir);
        In2bubble.showChestParticles = true;
        game.inventory();
        // The button at 173,203 starts hidden, so the first click at 180,210 leaves the flag as it
        // was. The click at 250,210 reveals the button.
        assertTrue(game.show().contains("Button at 173,203 size 68x16 hidden"));
        game.click(180, 210, 0, false);
        assertTrue(In2bubble.showChestParticles);
        game.click(250, 210, 0, false);
        assertTrue(game.show().contains("Button at 173,203 size 68x16\n"));
        game.click(180, 210, 0, false);
        assertEquals("false", saved().getProperty("showChestParticles"));
        // While the option is off, a fill at 224,208 to 230,214 is drawn.
        assertTrue(!In2bubble.showChestParticles && game.show().contains("fill 224,208 to 230,214 #FF505050"), game.show());
        game.click(180, 210, 0, false);
        assertEquals("true", saved().getProperty("showChestParticles"));
        assertTrue(In2bubble.showChestParticles);
    }

    /**
     * The file is read again on each call, so each assertion sees the last value written to disk.
     */
    private Properties saved() throws Exception {
        Properties props = new Properties();
        try (Reader in = Files.newBufferedReader(dir.resolve("config/upgraded_chests.properties"))) {
            props.load(in);
        }
        return props;
    }
}
