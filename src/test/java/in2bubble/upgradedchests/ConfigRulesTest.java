/*
 * Checks how the particle setting is read from and written to upgraded_chests.properties. The game
 * directory is pointed at a temp folder so the config file lands there.
 */
package in2bubble.upgradedchests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigRulesTest {
    @TempDir
    Path dir;
    private Path oldGameDir;
    private Path file;

    /**
     * FMLPaths.CONFIGDIR resolves under gameDir, so moving gameDir here places the config file
     * inside the temp directory.
     */
    @BeforeEach
    void pointConfigHere() throws Exception {
        oldGameDir = FMLPaths.gameDir;
        FMLPaths.gameDir = dir;
        file = Files.createDirectories(FMLPaths.CONFIGDIR.get()).resolve("upgraded_chests.properties");
    }

    /**
     * Both gameDir and the particle flag are static, so each is put back for the tests that
     * follow.
     */
    @AfterEach
    void restore() {
        FMLPaths.gameDir = oldGameDir;
        In2bubble.showChestParticles = true;
    }

    @Test
    void missingFileOrKeyKeepsTheValue() throws Exception {
        // No file exists yet, so loading leaves the flag as it was, false.
        In2bubble.showChestParticles = false;
        In2bubble.loadConfig();
        assertFalse(In2bubble.showChestParticles);
        In2bubble.showChestParticles = true;
        // A file lacking the key also leaves the flag untouched, here true.
        Files.writeString(file, "other=false\n");
        In2bubble.loadConfig();
        assertTrue(In2bubble.showChestParticles);
    }

    @Test
    void onlyTrueInAnyCaseTurnsParticlesOn() throws Exception {
        // "true" in any letter case turns particles on.
        for (String value : new String[] {"TRUE", "tRuE", "true"}) {
            In2bubble.showChestParticles = false;
            Files.writeString(file, "showChestParticles=" + value + "\n");
            In2bubble.loadConfig();
            assertTrue(In2bubble.showChestParticles, value);
        }
        // Every other value, including the empty one, turns particles off.
        for (String value : new String[] {"yes", "1", "", "on"}) {
            In2bubble.showChestParticles = true;
            Files.writeString(file, "showChestParticles=" + value + "\n");
            In2bubble.loadConfig();
            assertFalse(In2bubble.showChestParticles, value);
        }
    }

    @Test
    void saveRewritesTheFileWithOnlyTheSetting() throws Exception {
        // The extra key "other" does not survive saving: the rewritten file holds exactly one
        // property, written as "false".
        Files.writeString(file, "showChestParticles=true\nother=1\n");
        In2bubble.showChestParticles = false;
        In2bubble.saveConfig();
        Properties props = new Properties();
        try (Reader in = Files.newBufferedReader(file)) {
            props.load(in);
        }
        assertEquals(1, props.size());
        assertEquals("false", props.getProperty("showChestParticles"));
    }
}
