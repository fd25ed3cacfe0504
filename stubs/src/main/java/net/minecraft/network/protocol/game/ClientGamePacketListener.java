// Stand-in for the host (Minecraft): what the server tells a client (called directly, no packets).
package net.minecraft.network.protocol.game;

import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Each handler takes plain values and is called directly, where Minecraft's handlers each take one
 * packet object, such as a block update packet.
 */
public interface ClientGamePacketListener {
    void handleLogin(UUID playerId, ResourceKey<Level> dimension);

    // AIR means the block was removed.
    void handleBlockUpdate(BlockPos pos, BlockState state);

    void handleBlockEvent(BlockPos pos, Block block, int id, int param);

    void handleSound(SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch);

    void handleOpenScreen(int containerId, MenuType<?> type, Component title);

    // The lists are copies.
    void handleContainerContent(int containerId, List<ItemStack> items, ItemStack carried);

    void handleContainerClose(int containerId);

    void handleOverlayMessage(Component message);

    void handleTeleport(double x, double y, double z, ResourceKey<Level> dimension);
}
