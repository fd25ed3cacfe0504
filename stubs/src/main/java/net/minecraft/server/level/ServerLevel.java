// Stand-in for the host (Minecraft): the server's level; block changes, block events and sounds go to its players' clients.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public List<ServerPlayer> players() {
        return players;
    }

    /**
     * Builds a fresh chunk object on each call, where Minecraft returns the loaded chunk.
     */
    public LevelChunk getChunkAt(BlockPos pos) {
        return new LevelChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    public boolean hasChunkAt(BlockPos pos) {
        return true;
    }

    // Stand-in helper: place a block the way a player would (chests join their neighbour).
    public boolean placeBlock(BlockPos pos, Block block) {
        return setBlock(pos, block.getStateForPlacement(this, pos));
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state) {
        boolean changed = super.setBlock(pos, state);
        // Every player in the level is told, however far away, where Minecraft tells only players
        // tracking that chunk.
        for (ServerPlayer player : players) player.connection.client().handleBlockUpdate(pos.immutable(), state);
        return changed;
    }

    @Override
    public void blockEvent(BlockPos pos, Block block, int id, int param) {
        super.blockEvent(pos, block, id, param);
        for (ServerPlayer player : players) player.connection.client().handleBlockEvent(pos.immutable(), block, id, param);
    }

    @Override
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // No range check, unlike Minecraft.
        for (ServerPlayer player : players) {
            if (player != except) {
                player.connection.client().handleSound(sound, source, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, volume, pitch);
            }
        }
    }
}
