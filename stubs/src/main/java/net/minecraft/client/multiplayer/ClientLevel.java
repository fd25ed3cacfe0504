// Stand-in for the host (Minecraft): the client's copy of a level; particles go to the particle engine.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    @Override
    public void addParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        Minecraft.getInstance().particleEngine.createParticle(options, x, y, z, xd, yd, zd);
    }

    // Every block within 16 blocks (each axis) of the centre gets its animateTick.
    public void animateTick(int centerX, int centerY, int centerZ) {
        for (Map.Entry<BlockPos, BlockState> e : new ArrayList<>(blocks().entrySet())) {
            BlockPos pos = e.getKey();
            if (Math.abs(pos.getX() - centerX) <= 16 && Math.abs(pos.getY() - centerY) <= 16
                    && Math.abs(pos.getZ() - centerZ) <= 16) {
                e.getValue().getBlock().animateTick(e.getValue(), this, pos, getRandom());
            }
        }
    }
}
