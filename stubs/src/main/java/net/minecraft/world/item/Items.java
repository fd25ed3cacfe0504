// Stand-in for the host (Minecraft): the few vanilla items, registered on class init.
package net.minecraft.world.item;

import java.util.function.Function;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Only the twelve items below exist in this stub; the real class registers every vanilla item.
 */
public final class Items {
    public static final Item AIR = register("air", Item::new);
    public static final Item STONE = block("stone", Blocks.STONE);
    public static final Item COBBLESTONE = block("cobblestone", Blocks.COBBLESTONE);
    public static final Item DIRT = block("dirt", Blocks.DIRT);
    public static final Item OAK_PLANKS = block("oak_planks", Blocks.OAK_PLANKS);
    public static final Item TORCH = block("torch", Blocks.TORCH);
    public static final Item CHEST = block("chest", Blocks.CHEST);
    public static final Item ENDER_CHEST = block("ender_chest", Blocks.ENDER_CHEST);
    public static final Item DIAMOND = register("diamond", Item::new);
    public static final Item IRON_INGOT = register("iron_ingot", Item::new);
    public static final Item GOLD_INGOT = register("gold_ingot", Item::new);
    public static final Item COAL = register("coal", Item::new);

    private Items() {
    }

    private static Item block(String name, Block block) {
        return register(name, p -> new BlockItem(block, p));
    }

    private static Item register(String name, Function<Item.Properties, Item> factory) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return BuiltInRegistries.ITEM.register(id, factory.apply(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))));
    }
}
