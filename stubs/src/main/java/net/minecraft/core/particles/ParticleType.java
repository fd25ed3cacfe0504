// Stand-in for the host (Minecraft): a kind of particle (registered in BuiltInRegistries.PARTICLE_TYPE).
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
    // The stand-in spawns every particle, so there is no limiter to override.
    protected ParticleType(boolean overrideLimiter) {
    }
}
