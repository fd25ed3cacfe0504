// Stand-in for the host (Minecraft): the server's player; opens menus and keeps the client's menus in sync.
package net.minecraft.server.level;

import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl connection;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode();
    private int containerCounter;

    public ServerPlayer(ServerLevel level, UUID id) {
        super(level, id);
        inventoryMenu.remoteSync = this::sendContent;
    }

    private void sendContent(AbstractContainerMenu menu) {
        connection.client().handleContainerContent(menu.containerId, menu.getItems(), menu.getCarried().copy());
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    // Ids cycle 1..100; the client builds its own menu from the type, then gets the content.
    @Override
    public void openMenu(MenuProvider provider) {
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return;
        connection.client().handleOpenScreen(menu.containerId, menu.getType(), provider.getDisplayName());
        menu.remoteSync = this::sendContent;
        containerMenu = menu;
        menu.broadcastChanges();
    }

    // Closed by the server: the client is told.
    @Override
    public void closeContainer() {
        connection.client().handleContainerClose(containerMenu.containerId);
        doCloseContainer();
    }

    public void doCloseContainer() {
        super.closeContainer();
    }

    public void sendOverlayMessage(Component message) {
        connection.client().handleOverlayMessage(message);
    }

    // Another level means the client rebuilds its level, so its blocks and the inventory are sent again.
    public void teleportTo(ServerLevel level, double x, double y, double z) {
        ServerLevel old = level();
        setPos(x, y, z);
        if (old != level) {
            old.players().remove(this);
            level.players().add(this);
            setLevel(level);
        }
        connection.client().handleTeleport(x, y, z, level.dimension());
        if (old != level) {
            level.blocks().forEach(connection.client()::handleBlockUpdate);
            inventoryMenu.broadcastChanges();
        }
    }
}
