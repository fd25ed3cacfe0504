// Stand-in for the host (Minecraft): the client's player; closing a container tells the server.
package net.minecraft.client.player;

import java.util.UUID;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final ClientPacketListener connection;

    public LocalPlayer(ClientLevel level, UUID id, ClientPacketListener connection) {
        super(level, id);
        this.connection = connection;
    }

    @Override
    public void closeContainer() {
        // Calls the integrated server directly, where Minecraft sends a container-close packet.
        connection.server.handleContainerClose(containerMenu.containerId);
        clientSideCloseContainer();
    }

    public void clientSideCloseContainer() {
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }
}
