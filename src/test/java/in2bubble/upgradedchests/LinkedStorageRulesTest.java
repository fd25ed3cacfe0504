package in2bubble.upgradedchests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import in2bubble.upgradedchests.client.LinkedChestHighlighter;
import in2bubble.upgradedchests.network.LinkedStorageSnapshotPayload;
import in2bubble.upgradedchests.storage.LinkedChestManager;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.GameSession;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LinkedStorageRulesTest {
    @TempDir
    Path dir;

    private GameSession game;

    private ServerPlayer player() {
        return game.server().getPlayerList().getPlayers().get(0);
    }

    private void link(int x) {
        LinkedChestManager.rememberOpenedChest(player(), player().level(), new BlockPos(x, 64, 0));
    }

    private void fill(int x, int slot, ItemStack stack) {
        ((Container) player().level().getBlockEntity(new BlockPos(x, 64, 0))).setItem(slot, stack);
    }

    private String messages() {
        game.tick(12);
        return game.state();
    }

    private String browser() {
        LinkedChestManager.sendStorageSnapshot(player(), "", "");
        return game.show();
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> snapshot(String field) throws Exception {
        LinkedChestManager.sendStorageSnapshot(player(), "", "");
        Field f = Minecraft.getInstance().gui.screen().getClass().getDeclaredField(field);
        f.setAccessible(true);
        return (List<T>) f.get(Minecraft.getInstance().gui.screen());
    }

    @Test
    void linkCapEvictsTheOldestLinkAndAReplacedChestIsRelinked() throws Exception {
        game = GameSession.start(dir);
        for (int x = 0; x < 257 * 2; x += 2) {
            game.place("minecraft:chest", x, 64, 0);
            link(x);
        }
        assertEquals(257, messages().split("Chest linked", -1).length - 1);
        link(512);
        assertFalse(messages().contains("Chest linked"));
        link(0);
        assertTrue(messages().contains("Chest linked"));
        game.place("minecraft:stone", 512, 64, 0);
        game.place("minecraft:chest", 512, 64, 0);
        link(512);
        assertTrue(messages().contains("Chest linked"));
        assertTrue(browser().contains("\"256 linked\""));
    }

    @Test
    void rangeIsDecidedByTheNearestChestInThePlayersDimension() throws Exception {
        game = GameSession.start(dir);
        game.give("minecraft:stone", 8);
        LinkedChestManager.quickStack(player());
        assertTrue(messages().contains("message: No linked chests"));
        game.place("minecraft:chest", 2, 64, 0);
        game.place("minecraft:chest", 60, 64, 0);
        fill(2, 0, new ItemStack(Items.STONE, 1));
        fill(60, 0, new ItemStack(Items.STONE, 1));
        link(2);
        link(60);
        game.move(93.5, 64, 0.5, "minecraft:the_nether");
        game.place("minecraft:chest", 93, 64, 0);
        fill(93, 0, new ItemStack(Items.STONE, 1));
        link(93);
        game.move(93.5, 64, 0.5, "minecraft:overworld");
        LinkedChestManager.quickStack(player());
        assertTrue(messages().contains("message: Linked chests are out of range"));
        game.move(92.5, 64, 0.5, "minecraft:overworld");
        LinkedChestManager.quickStack(player());
        assertTrue(messages().contains("message: Moved 8 items"));
        assertTrue(game.chest(2, 64, 0).contains("0: 9 minecraft:stone"));
        LinkedChestManager.selectItemTarget(player(), new ItemStack(Items.STONE, 1));
        assertTrue(game.render().contains("world box 60.00 64.00 0.00 to 61.00 65.00 1.00"));
        LinkedChestManager.selectItemTarget(player(), new ItemStack(Items.DIAMOND, 1));
        assertTrue(messages().contains("message: Item not found"));
        LinkedChestHighlighter.setTarget(null, null);
    }

    @Test
    void doubleAndEnderChestsCountOnceAndTotalsAreSortedByName() throws Exception {
        game = GameSession.start(dir);
        game.place("minecraft:chest", 2, 64, 0);
        game.place("minecraft:chest", 3, 64, 0);
        game.place("minecraft:ender_chest", 6, 64, 0);
        game.place("minecraft:ender_chest", 8, 64, 0);
        fill(2, 0, new ItemStack(Items.STONE, 10));
        fill(3, 0, new ItemStack(Items.STONE, 20));
        player().getEnderChestInventory().setItem(0, new ItemStack(Items.STONE, 5));
        player().getEnderChestInventory().setItem(1, new ItemStack(Items.COAL, 2));
        for (int x : new int[] {2, 3, 6, 8}) {
            link(x);
        }
        String screen = browser();
        assertTrue(screen.contains("\"2 linked\"") && screen.contains("decorations \"35\""), screen);
        assertTrue(screen.indexOf("item \"Coal\"") < screen.indexOf("item \"Stone\""), screen);
        game.give("minecraft:coal", 3);
        LinkedChestManager.quickStack(player());
        assertTrue(messages().contains("message: Moved 3 items"));
        assertEquals(5, player().getEnderChestInventory().getItem(1).getCount());
    }

    @Test
    void categoriesAreSanitisedAndMergedAcrossHalvesAndChests() throws Exception {
        game = GameSession.start(dir);
        String[] categories = {"  Ores\u0007\n", "ORES", "m".repeat(40)};
        for (int k = 0; k < 3; k++) {
            game.place("minecraft:chest", 3 + 2 * k, 64, 0);
            fill(3 + 2 * k, 0, new ItemStack(Items.STONE, 1));
            link(3 + 2 * k);
            LinkedChestManager.configureCurrentChest(player(), true, categories[k]);
        }
        game.place("minecraft:chest", 2, 64, 0);
        link(2);
        List<LinkedStorageSnapshotPayload.Chest> chests = snapshot("chests");
        assertEquals(List.of("Ores", "ORES", "m".repeat(32)), chests.stream().map(c -> c.category()).toList());
        List<LinkedStorageSnapshotPayload.Entry> entries = snapshot("allEntries");
        assertEquals("Ores, " + "m".repeat(32), entries.get(0).categories());
        assertEquals(3, entries.get(0).count());
    }

    @Test
    void quickStackOnlyTopsUpChestsHoldingTheItemWhileDepositAllUsesAnyRoom() throws Exception {
        game = GameSession.start(dir);
        game.place("minecraft:chest", 2, 64, 0);
        game.place("minecraft:chest", 4, 64, 0);
        fill(4, 5, new ItemStack(Items.STONE, 60));
        link(2);
        link(4);
        game.give("minecraft:stone", 10);
        game.give("minecraft:dirt", 5);
        LinkedChestManager.quickStack(player());
        assertTrue(messages().contains("message: Moved 10 items"));
        assertTrue(game.chest(4, 64, 0).contains("0: 6 minecraft:stone\n  5: 64 minecraft:stone"), game.chest(4, 64, 0));
        assertTrue(game.chest(2, 64, 0).endsWith("27 slots"));
        LinkedChestManager.quickStack(player());
        assertTrue(messages().contains("message: No matching items"));
        LinkedChestManager.depositAll(player());
        assertTrue(messages().contains("message: Moved 5 items"));
        assertTrue(game.chest(2, 64, 0).contains("0: 5 minecraft:dirt"));
    }
}
