// Stand-in for the host (Minecraft): the client singleton tying screen, world, player, particles and sounds together.
package net.minecraft.client;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;

public class Minecraft {
    // The GUI-scaled screen size is fixed.
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    // One fixed player, so a reloaded world gives back the same player's data.
    public static final UUID PLAYER_ID = UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8));
    private static Minecraft instance;

    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    public final GameRenderer gameRenderer = new GameRenderer(this);
    public final ParticleEngine particleEngine = new ParticleEngine();
    private final SoundManager soundManager = new SoundManager();
    public MultiPlayerGameMode gameMode;
    public LocalPlayer player;
    public ClientLevel level;
    private ClientPacketListener connection;
    private MinecraftServer singleplayerServer;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public void setScreen(Screen screen) {
        gui.setScreen(screen);
    }

    // The server sends login, blocks and inventory from placeNewPlayer; the listener builds level and player.
    public void join(MinecraftServer server) {
        if (gui.screen() != null) {
            gui.setScreen(null);
        }
        singleplayerServer = server;
        connection = new ClientPacketListener(this);
        connection.server = server.placeNewPlayer(PLAYER_ID, connection).connection;
        gameMode = new MultiPlayerGameMode(connection);
    }

    // One client tick: block entity tickers, ambient block effects near the player, particles, the screen.
    public void tick() {
        if (level != null) {
            level.tick();
            level.animateTick(player.blockPosition().getX(), player.blockPosition().getY(), player.blockPosition().getZ());
            gameRenderer.setupCamera();
        }
        particleEngine.tick();
        if (gui.screen() != null) {
            gui.screen().tick();
        }
    }

    public List<String> renderFrame() {
        return gameRenderer.renderLevel();
    }
}
