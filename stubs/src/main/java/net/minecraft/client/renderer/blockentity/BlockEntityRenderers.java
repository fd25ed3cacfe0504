// Stand-in for the host (Minecraft): the block entity renderers by block entity type.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BlockEntityRenderers {
    private static final Map<BlockEntityType<?>, BlockEntityRenderer<?, ?>> RENDERERS = new HashMap<>();

    static {
        register(BlockEntityType.CHEST, ChestRenderer::new);
    }

    private BlockEntityRenderers() {
    }

    public static <T extends BlockEntity> void register(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
        // Builds the renderer at once; Minecraft stores providers and builds renderers on reload.
        RENDERERS.put(type, provider.create(new BlockEntityRendererProvider.Context()));
    }

    public static BlockEntityRenderer<?, ?> get(BlockEntityType<?> type) {
        return RENDERERS.get(type);
    }
}
