/*
 * A tinted, scaled sprite particle that keeps the velocity it is spawned with, slows through
 * friction, has no gravity, and lives for a randomized number of ticks. The Provider fixes
 * sprites, color, scale and base lifetime for each particle type, and passes spawn velocities
 * through unchanged.
 */
package in2bubble.upgradedchests.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SimpleAnimatedParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

public class TintedSpriteParticle extends SimpleAnimatedParticle {
    protected TintedSpriteParticle(ClientLevel level, double x, double y, double z,
                                   double velocityX, double velocityY, double velocityZ,
                                   SpriteSet sprites, int color, float scale, int lifetime) {
        super(level, x, y, z, sprites, 0.0F);
        this.quadSize *= scale;
        // The base particle tick multiplies velocity by this each tick, so the particle loses 4%
        // of its speed per tick while keeping its direction.
        this.friction = 0.96F;
        this.gravity = 0.0F;
        this.speedUpWhenYMotionIsBlocked = true;
        this.xd = velocityX;
        this.yd = velocityY;
        this.zd = velocityZ;
        // Lifetime is the base plus a random extra below a third of it, so a base of 30 gives 30
        // to 39 ticks. max(1, …) keeps nextInt's bound positive when the base is under 3, and in
        // that case the extra is always 0.
        this.lifetime = lifetime + this.random.nextInt(Math.max(1, lifetime / 3));
        this.setColor(color);
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        private final int color;
        private final float scale;
        private final int lifetime;

        public Provider(SpriteSet sprites, int color, float scale, int lifetime) {
            this.sprites = sprites;
            this.color = color;
            this.scale = scale;
            this.lifetime = lifetime;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level,
                                      double x, double y, double z, double velocityX, double velocityY, double velocityZ, RandomSource random) {
            return new TintedSpriteParticle(level, x, y, z, velocityX, velocityY, velocityZ, this.sprites, this.color, this.scale, this.lifetime);
        }
    }
}
