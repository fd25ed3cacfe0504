// Stand-in for the host (Minecraft): the server's end of a player's connection (the client calls it directly).
package net.minecraft.server.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

/**
 * Handlers take raw values and run at once, where Minecraft's take packets and first move them
 * onto the server thread.
 */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private final ClientGamePacketListener client;

    public ServerGamePacketListenerImpl(ServerPlayer player, ClientGamePacketListener client) {
        this.player = player;
        this.client = client;
    }

    public ClientGamePacketListener client() {
        return client;
    }

    private AbstractContainerMenu menu(int containerId) {
        return player.containerMenu.containerId == containerId ? player.containerMenu : null;
    }

    public void handleContainerClick(int containerId, int slot, int button, ClickType type) {
        AbstractContainerMenu menu = menu(containerId);
        if (menu == null) return;
        menu.clicked(slot, button, type, player);
        menu.broadcastChanges();
    }

    public void handleContainerButtonClick(int containerId, int buttonId) {
        AbstractContainerMenu menu = menu(containerId);
        if (menu == null) return;
        menu.clickMenuButton(player, buttonId);
        menu.broadcastChanges();
    }

    public void handleContainerClose(int containerId) {
        player.doCloseContainer();
    }

    public void handleUseItemOn(BlockPos pos) {
        player.gameMode.useItemOn(player, player.level(), pos);
    }
}
