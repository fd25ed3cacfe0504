// Stand-in for the host (Minecraft): the console start; reads commands (file argument or stdin), one a line, and prints their output.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLEnvironment;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        if (FMLEnvironment.dist == Dist.DEDICATED_SERVER) {
            // -Dforge.dist=server: the loader loads the mod as a dedicated server and the world ticks once; no client exists.
            ModLoader.load(false);
            new MinecraftServer(Path.of("world").toAbsolutePath()).tickServer();
            System.out.println("dedicated server started: the mod loaded and the world ticked, without a client");
            return;
        }
        GameSession session = GameSession.start(Path.of("").toAbsolutePath());
        System.out.println("started; player joined the world");
        try (BufferedReader in = args.length > 0 ? Files.newBufferedReader(Path.of(args[0]), StandardCharsets.UTF_8)
                : new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String output;
                try {
                    output = session.run(line);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    output = "error: " + e;
                }
                if (output.isEmpty()) continue;
                System.out.println("> " + line.strip());
                System.out.println(output);
            }
        }
        System.exit(0);
    }
}
