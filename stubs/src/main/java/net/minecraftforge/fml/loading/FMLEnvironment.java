// Stand-in for the host (Forge): the side this run is; the loader sets it, default from -Dforge.dist.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    public static Dist dist = "server".equals(System.getProperty("forge.dist")) ? Dist.DEDICATED_SERVER : Dist.CLIENT;

    private FMLEnvironment() {
    }
}
