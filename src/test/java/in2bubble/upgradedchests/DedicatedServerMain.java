/*
 * Starts the mod headless from a game directory given as the first argument, sends three network
 * payloads, and prints the particle setting that loading read.
 */
package in2bubble.upgradedchests;

import in2bubble.upgradedchests.network.CurrentChestSettingsPayload;
import in2bubble.upgradedchests.network.HighlightChestPayload;
import in2bubble.upgradedchests.network.LinkedStorageSnapshotPayload;
import in2bubble.upgradedchests.network.ModNetworking;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;

public final class DedicatedServerMain {
    public static void main(String[] args) throws Exception {
        FMLPaths.gameDir = Path.of(args[0]);
        // The config is written before ModLoader.load so that loading reads particles as off.
        Files.writeString(Files.createDirectories(FMLPaths.CONFIGDIR.get()).resolve("upgraded_chests.properties"), "showChestParticles=false");
        ModLoader.load(false);
        // Each payload is sent with a null player.
        ModNetworking.sendToPlayer(null, new LinkedStorageSnapshotPayload(0, List.of(), List.of()));
        ModNetworking.sendToPlayer(null, HighlightChestPayload.of(GlobalPos.of(Level.OVERWORLD, new BlockPos(1, 64, 2))));
        ModNetworking.sendToPlayer(null, new CurrentChestSettingsPayload(true, "ores"));
        // The printed flag shows the value read from the file written above.
        System.out.println("payloads delivered, particles " + In2bubble.showChestParticles);
    }
}
