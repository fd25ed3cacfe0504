// Stand-in for the host (Minecraft): what Level.addParticle spawns.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
