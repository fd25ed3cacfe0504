// Stand-in for the host (Minecraft): sends the player's clicks and block uses to the server.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;

public class MultiPlayerGameMode {
    private final ClientPacketListener connection;

    public MultiPlayerGameMode(ClientPacketListener connection) {
        this.connection = connection;
    }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        connection.server.handleContainerButtonClick(containerId, buttonId);
    }

    /**
     * Ignores player; Minecraft also applies the click to the client menu before sending it.
     */
    public void handleInventoryMouseClick(int containerId, int slot, int button, ClickType type, Player player) {
        connection.server.handleContainerClick(containerId, slot, button, type);
    }

    public void useItemOn(BlockPos pos) {
        connection.server.handleUseItemOn(pos);
    }
}
