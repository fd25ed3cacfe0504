// Stand-in for the host (Minecraft): the integrated server: two levels, the players, ticking and the world save.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraftforge.event.TickEvent;

/**
 * Holds only an overworld and a nether and keeps blocks and players in one level.dat NBT file,
 * where Minecraft's server is abstract and stores chunks in region files and each player in a
 * separate file.
 */
public class MinecraftServer {
    private final Path worldDir;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    // Saved players by uuid (also those not online).
    private CompoundTag savedPlayers = new CompoundTag();
    private int tickCount;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER));
        Path file = worldDir.resolve("level.dat");
        if (Files.exists(file)) {
            try {
                load(NbtIo.read(file));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public int getTickCount() {
        return tickCount;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    /**
     * Takes no argument and fires only Forge's Post tick event, where Minecraft's tickServer takes
     * a time supplier and Forge also fires a Pre event.
     */
    public void tickServer() {
        tickCount++;
        for (ServerLevel level : levels.values()) level.tick();
        TickEvent.ServerTickEvent.Post.BUS.post(new TickEvent.ServerTickEvent.Post(this));
    }

    // Restores the player's saved data, then sends the client its level's blocks, position and inventory.
    public ServerPlayer placeNewPlayer(UUID id, ClientGamePacketListener client) {
        // Minecraft places players through its player list over a network connection; here the
        // client is called directly, and a player with no saved entry starts at 0.5, 64, 0.5 in
        // the overworld rather than at the level's spawn.
        CompoundTag saved = savedPlayers.getCompoundOrEmpty(id.toString());
        ServerLevel level = getLevel(dimension(saved.getStringOr("dimension", "minecraft:overworld")));
        if (level == null) level = overworld();
        ServerPlayer player = new ServerPlayer(level, id);
        player.setPos(saved.getDoubleOr("x", 0.5), saved.getDoubleOr("y", 64.0), saved.getDoubleOr("z", 0.5));
        loadItems(saved.getCompoundOrEmpty("Inventory"), player.getInventory().getNonEquipmentItems());
        loadItems(saved.getCompoundOrEmpty("EnderItems"), player.getEnderChestInventory().getItems());
        CompoundTag data = saved.getCompoundOrEmpty("ForgeData");
        for (String key : data.keySet()) player.getPersistentData().put(key, data.get(key).copy());
        player.connection = new ServerGamePacketListenerImpl(player, client);
        playerList.getPlayers().add(player);
        level.players().add(player);
        client.handleLogin(id, level.dimension());
        // Every block of the level goes out as a separate update, where Minecraft sends whole
        // chunks.
        level.blocks().forEach(client::handleBlockUpdate);
        client.handleTeleport(player.getX(), player.getY(), player.getZ(), level.dimension());
        player.inventoryMenu.broadcastChanges();
        return player;
    }

    // level.dat: per level a list of blocks {x, y, z, id, props, data (block entity)}, and the players.
    public void saveAll() {
        CompoundTag levelsTag = new CompoundTag();
        for (ServerLevel level : levels.values()) {
            ListTag blocks = new ListTag();
            level.blocks().forEach((pos, state) -> {
                CompoundTag entry = new CompoundTag();
                entry.putInt("x", pos.getX());
                entry.putInt("y", pos.getY());
                entry.putInt("z", pos.getZ());
                entry.putString("id", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
                CompoundTag props = new CompoundTag();
                state.getValues().forEach((property, value) -> props.putString(property.getName(), String.valueOf(value)));
                entry.put("props", props);
                BlockEntity blockEntity = level.getBlockEntity(pos);
                if (blockEntity != null) entry.put("data", blockEntity.saveCustomOnly());
                blocks.add(entry);
            });
            levelsTag.put(level.dimension().identifier().toString(), blocks);
        }
        for (ServerPlayer player : playerList.getPlayers()) {
            CompoundTag tag = new CompoundTag();
            tag.putString("dimension", player.level().dimension().identifier().toString());
            tag.putDouble("x", player.getX());
            tag.putDouble("y", player.getY());
            tag.putDouble("z", player.getZ());
            tag.put("Inventory", saveItems(player.getInventory().getNonEquipmentItems()));
            tag.put("EnderItems", saveItems(player.getEnderChestInventory().getItems()));
            tag.put("ForgeData", player.getPersistentData().copy());
            savedPlayers.put(player.getUUID().toString(), tag);
        }
        CompoundTag root = new CompoundTag();
        root.put("levels", levelsTag);
        root.put("players", savedPlayers);
        try {
            Files.createDirectories(worldDir);
            NbtIo.write(root, worldDir.resolve("level.dat"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void load(CompoundTag root) {
        CompoundTag levelsTag = root.getCompoundOrEmpty("levels");
        for (ServerLevel level : levels.values()) {
            ListTag blocks = levelsTag.getListOrEmpty(level.dimension().identifier().toString());
            for (int i = 0; i < blocks.size(); i++) {
                CompoundTag entry = blocks.getCompoundOrEmpty(i);
                Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(entry.getStringOr("id", "minecraft:air")));
                if (block == null) continue;
                BlockState state = block.defaultBlockState();
                CompoundTag props = entry.getCompoundOrEmpty("props");
                for (Property<?> property : block.defaultBlockState().getValues().keySet()) {
                    if (props.contains(property.getName())) state = withValue(state, property, props.getStringOr(property.getName(), ""));
                }
                BlockPos pos = new BlockPos(entry.getIntOr("x", 0), entry.getIntOr("y", 0), entry.getIntOr("z", 0));
                level.setBlock(pos, state);
                BlockEntity blockEntity = level.getBlockEntity(pos);
                if (blockEntity != null && entry.contains("data")) blockEntity.loadCustomOnly(entry.getCompoundOrEmpty("data"));
            }
        }
        savedPlayers = root.getCompoundOrEmpty("players");
    }

    private static <T> BlockState withValue(BlockState state, Property<T> property, String value) {
        return state.setValue(property, property.parse(value));
    }

    private static ResourceKey<Level> dimension(String id) {
        return ResourceKey.create(Registries.DIMENSION, Identifier.parse(id));
    }

    private static CompoundTag saveItems(NonNullList<ItemStack> items) {
        TagValueOutput output = TagValueOutput.create();
        ContainerHelper.saveAllItems(output, items);
        return output.buildResult();
    }

    private static void loadItems(CompoundTag tag, NonNullList<ItemStack> items) {
        ContainerHelper.loadAllItems(TagValueInput.create(tag), items);
    }
}
