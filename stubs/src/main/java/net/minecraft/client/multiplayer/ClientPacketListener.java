// Stand-in for the host (Minecraft): applies what the server sends to the client's level, player and screens.
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class ClientPacketListener implements ClientGamePacketListener {
    private final Minecraft minecraft;
    // The integrated server's side of this connection; the client's requests go straight to it.
    public ServerGamePacketListenerImpl server;

    public ClientPacketListener(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    @Override
    public void handleLogin(UUID playerId, ResourceKey<Level> dimension) {
        minecraft.particleEngine.clearParticles();
        minecraft.level = new ClientLevel(dimension);
        minecraft.player = new LocalPlayer(minecraft.level, playerId, this);
    }

    @Override
    public void handleBlockUpdate(BlockPos pos, BlockState state) {
        minecraft.level.setBlock(pos, state);
    }

    @Override
    public void handleBlockEvent(BlockPos pos, Block block, int id, int param) {
        minecraft.level.blockEvent(pos, block, id, param);
    }

    @Override
    public void handleSound(SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch) {
        minecraft.getSoundManager().play(new SimpleSoundInstance(sound, source, volume, pitch, x, y, z));
    }

    @Override
    public void handleOpenScreen(int containerId, MenuType<?> type, Component title) {
        MenuScreens.create(type, minecraft, containerId, title);
    }

    @Override
    public void handleContainerContent(int containerId, List<ItemStack> items, ItemStack carried) {
        LocalPlayer player = minecraft.player;
        AbstractContainerMenu menu = containerId == 0 ? player.inventoryMenu : player.containerMenu;
        if (menu.containerId == containerId) {
            menu.initializeContents(items, carried);
        }
    }

    @Override
    public void handleContainerClose(int containerId) {
        LocalPlayer player = minecraft.player;
        if (player.containerMenu.containerId == containerId) {
            player.clientSideCloseContainer();
            minecraft.setScreen(null);
        }
    }

    @Override
    public void handleOverlayMessage(Component message) {
        minecraft.gui.setOverlayMessage(message);
    }

    // A new dimension gets a new client level and player; the server resends blocks and inventory.
    @Override
    public void handleTeleport(double x, double y, double z, ResourceKey<Level> dimension) {
        // Minecraft moves a player between dimensions with a separate respawn packet; this stub
        // handles that inside teleport.
        if (!dimension.equals(minecraft.level.dimension())) {
            handleLogin(minecraft.player.getUUID(), dimension);
        }
        minecraft.player.setPos(x, y, z);
    }
}
