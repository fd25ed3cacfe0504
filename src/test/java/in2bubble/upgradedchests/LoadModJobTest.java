/*
 * Checks what loading the mod does on each side. On the client it checks every chest tier's block
 * class, item, block entity renderer and screens for the single and double menus. It also checks
 * that the four chest items fill the functional blocks creative tab in tier order, that each
 * particle type gets the expected particle class, and that the linked storage payload opens its
 * screen. The server test starts a separate JVM as a dedicated server and scans its class loading
 * log, showing the mod loads there without pulling in any client class. Each test gets a fresh
 * temporary game directory from JUnit.
 */
package in2bubble.upgradedchests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import in2bubble.upgradedchests.client.LinkedStorageScreen;
import in2bubble.upgradedchests.network.ModNetworking;
import in2bubble.upgradedchests.network.OpenLinkedStoragePayload;

import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.main.GameSession;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.fml.ModLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoadModJobTest {
    @TempDir
    Path dir;

    @Test
    void clientLoadRegistersContentScreensRenderersParticlesAndChannel() throws Exception {
        GameSession.start(dir);
        Minecraft mc = Minecraft.getInstance();
        // The items are listed in the same order as tiers, so index k pairs each item with its
        // tier. The whole list is later compared to the creative tab, which also fixes the order
        // of the items there.
        List<?> items = List.of(In2bubble.IRON_CHEST_ITEM, In2bubble.GOLD_CHEST_ITEM, In2bubble.DIAMOND_CHEST_ITEM, In2bubble.NETHERITE_CHEST_ITEM);
        String[] tiers = {"Iron", "Gold", "Diamond", "Netherite"};
        for (int k = 0; k < 4; k++) {
            String tier = tiers[k].toLowerCase(Locale.ROOT);
            // The block, item and block entity type all share the id tier_chest; for example, Gold
            // becomes upgraded_chests:gold_chest.
            Identifier id = id(tier + "_chest");
            assertEquals(tiers[k] + "ChestBlock", BuiltInRegistries.BLOCK.getValue(id).getClass().getSimpleName());
            assertEquals(items.get(k), BuiltInRegistries.ITEM.getValue(id));
            assertEquals(tiers[k] + "ChestRenderer", BlockEntityRenderers.get(BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(id)).getClass().getSimpleName());
            for (String menu : new String[] {"_chest", "_chest_double"}) {
                // The window id 50 and the title "t" are arbitrary, because only the class of the
                // screen the factory opens is checked.
                MenuScreens.create(BuiltInRegistries.MENU.getValue(id(tier + menu)), mc, 50, Component.literal("t"));
                assertEquals(tiers[k] + "ChestScreen", mc.gui.screen().getClass().getSimpleName(), tier + menu);
                // Putting the player's own inventory menu back and clearing the screen keeps the
                // menu opened here from carrying over into the next check.
                mc.player.containerMenu = mc.player.inventoryMenu;
                mc.setScreen(null);
            }
        }
        assertEquals(items, ModLoader.creativeTabs().get(CreativeModeTabs.FUNCTIONAL_BLOCKS));
        for (String p : new String[] {"gold_glow", "gold_end_rod", "diamond_glow", "diamond_end_rod", "diamond_hover",
                "netherite_glow", "netherite_end_rod", "netherite_hover"}) {
            var type = (SimpleParticleType) BuiltInRegistries.PARTICLE_TYPE.getValue(id(p));
            // Only the class of the created particle matters, so the position and speed arguments
            // are arbitrary. Gold types must give TintedSpriteParticle, and diamond and netherite
            // types must give DiamondHoverParticle.
            String made = mc.particleEngine.createParticle(type, 0, 65, 0, 1, 66, 1).getClass().getSimpleName();
            assertEquals(p.startsWith("gold") ? "TintedSpriteParticle" : "DiamondHoverParticle", made, p);
        }
        mc.particleEngine.clearParticles();
        // The check follows the send directly, so the screen must be open by the time sendToServer
        // returns.
        ModNetworking.sendToServer(new OpenLinkedStoragePayload());
        assertTrue(mc.gui.screen() instanceof LinkedStorageScreen);
        mc.setScreen(null);
    }

    @Test
    void dedicatedServerLoadsWithoutClientClasses() throws Exception {
        // The code source holding ModLoader is passed to the child as a Java agent. The child
        // reuses this test's classpath, so it sees the same classes.
        String agent = Path.of(ModLoader.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
        // -verbose:class makes the JVM log each loaded class as "[...] name source". The later
        // assertions search that log for the mod's main class and for any class in a client
        // package.
        Process child = new ProcessBuilder(ProcessHandle.current().info().command().orElseThrow(), "-javaagent:" + agent,
                "-Dforge.dist=server", "-verbose:class", "-cp", System.getProperty("java.class.path"),
                DedicatedServerMain.class.getName(), dir.toString()).redirectErrorStream(true).start();
        // Reading all output before waitFor drains the merged stdout and stderr, so the child
        // cannot stall on a full pipe.
        String out = new String(child.getInputStream().readAllBytes());
        assertEquals(0, child.waitFor(), out);
        // The second marker is text printed by DedicatedServerMain.
        assertTrue(out.contains("] in2bubble.upgradedchests.In2bubble source") && out.contains("payloads delivered, particles false"), out);
        assertFalse(out.contains("] net.minecraft.client.") || out.contains("] in2bubble.upgradedchests.client."), out);
    }

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("upgraded_chests", path);
    }
}
