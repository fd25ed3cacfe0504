/*
 * Places each chest tier, a vanilla chest and an ender chest, opening and closing each one. Where
 * the block is a container, it fills the first and last slots and then records every block
 * entity's chest identity. After a reload it checks that both the items and the identities
 * survived. Blocks sit 4 apart along x so none join into a double chest, and entity reads the
 * server-side block entity at that same spacing.
 */
package in2bubble.upgradedchests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import in2bubble.upgradedchests.block.entity.UpgradedChestBlockEntity;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.client.main.GameSession;
import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PersistenceJobTest {
    @TempDir
    Path dir;

    @Test
    void chestsKeepEverySlotAndTheirIdentityAcrossSaveAndLoad() throws Exception {
        GameSession game = GameSession.start(dir);
        String[] blocks = {"upgraded_chests:iron_chest", "upgraded_chests:gold_chest", "upgraded_chests:diamond_chest",
                "upgraded_chests:netherite_chest", "minecraft:chest", "minecraft:ender_chest"};
        // These are the last slot indices, one less than each container size: 54, 81, 135, 270 and
        // 27. null marks the ender chest, which skips the item checks.
        String[] lastSlots = {"53", "80", "134", "269", "26", null};
        UUID[] ids = new UUID[blocks.length];
        for (int k = 0; k < blocks.length; k++) {
            game.place(blocks[k], 4 * k, 64, 0);
            game.use(4 * k, 64, 0);
            game.close();
            if (lastSlots[k] != null) {
                Container chest = (Container) entity(game, k);
                chest.setItem(0, new ItemStack(Items.DIRT, 3));
                chest.setItem(chest.getContainerSize() - 1, new ItemStack(Items.DIAMOND, 7));
            }
            // The cast requires every listed block entity, the vanilla ones included, to be an
            // UpgradedChestBlockEntity.
            ids[k] = ((UpgradedChestBlockEntity) entity(game, k)).getChestIdentity();
        }
        game.reload();
        for (int k = 0; k < blocks.length; k++) {
            if (lastSlots[k] != null) {
                String chest = game.chest(4 * k, 64, 0);
                assertTrue(chest.contains("0: 3 minecraft:dirt") && chest.contains(lastSlots[k] + ": 7 minecraft:diamond"), chest);
            }
            // The identity after the reload must equal the one read before it.
            assertEquals(ids[k], ((UpgradedChestBlockEntity) entity(game, k)).getChestIdentity(), blocks[k]);
        }
    }

    private static Object entity(GameSession game, int k) {
        return game.server().overworld().getBlockEntity(new BlockPos(4 * k, 64, 0));
    }
}
