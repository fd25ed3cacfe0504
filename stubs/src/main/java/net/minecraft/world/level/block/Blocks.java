// Stand-in for the host (Minecraft): the few vanilla blocks, registered on class init.
package net.minecraft.world.level.block;

import java.util.function.Function;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    /**
     * Each is made with default settings, whereas in Minecraft air and torch have their own block
     * classes and each block its own strength and sound.
     */
    public static final Block AIR = register("air", Block::new);
    public static final Block STONE = register("stone", Block::new);
    public static final Block COBBLESTONE = register("cobblestone", Block::new);
    public static final Block DIRT = register("dirt", Block::new);
    public static final Block OAK_PLANKS = register("oak_planks", Block::new);
    public static final Block TORCH = register("torch", Block::new);
    public static final Block CHEST = register("chest",
            p -> new ChestBlock(() -> BlockEntityType.CHEST, SoundEvents.CHEST_OPEN, SoundEvents.CHEST_CLOSE, p));
    public static final Block ENDER_CHEST = register("ender_chest", EnderChestBlock::new);

    private Blocks() {
    }

    private static Block register(String name, Function<BlockBehaviour.Properties, Block> factory) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return BuiltInRegistries.BLOCK.register(id, factory.apply(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, id))));
    }
}
