/*
 * A particle that flies from its spawn point to a target, hovers there while its diamond chest is
 * open, then flies back into the chest and disappears. Its chest is the block that contains the
 * spawn position. Each tick it looks up the block entity there and removes itself if that is no
 * longer a DiamondChestBlockEntity. Two flags give three phases: approaching, hovering (neither
 * flag set) and returning, and once returning is set it is never cleared. The Provider passes the
 * target through the velocity arguments.
 */
package in2bubble.upgradedchests.client.particle;

import in2bubble.upgradedchests.block.entity.DiamondChestBlockEntity;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SimpleAnimatedParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.entity.BlockEntity;

public class DiamondHoverParticle extends SimpleAnimatedParticle {
    private final BlockPos chestPos;
    private final double targetX, targetY, targetZ;
    /**
     * A random angle so that particles spawned together don't drift in step while hovering.
     */
    private final double orbitPhase;
    private boolean approaching = true;
    private boolean returning = false;

    protected DiamondHoverParticle(ClientLevel level, double x, double y, double z,
                                   double targetX, double targetY, double targetZ,
                                   SpriteSet sprites, int color, float scale) {
        super(level, x, y, z, sprites, 0.0F);
        this.quadSize *= scale;
        // The spawn position must lie inside the chest block, because this is the position looked
        // up every tick.
        this.chestPos = BlockPos.containing(x, y, z);
        this.targetX = targetX;
        this.targetY = targetY;
        this.targetZ = targetZ;

        this.setSprite(sprites.get(this.random));
        this.setColor(color);

        // The particle starts invisible and fades in by 0.06 per approach tick, reaching the 0.88
        // cap after 15 ticks unless it arrives first.
        this.alpha = 0.0F;
        // In practice it ends by reaching the chest on return or when the chest is gone. This cap
        // only matters for a chest that stays open a very long time.
        this.lifetime = 24000;
        this.gravity = 0.0F;
        this.friction = 0.99F;

        // tick() never calls super, so base velocity is never applied, and all movement comes from
        // setPos.
        this.xd = 0.0;
        this.yd = 0.0;
        this.zd = 0.0;

        this.orbitPhase = this.random.nextDouble() * Math.PI * 2;
    }

    @Override
    public void tick() {
        // Saves the previous position for interpolation when rendering, since the base tick that
        // would do this is not called.
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;

        if (this.age >= this.lifetime) {
            this.remove();
            return;
        }

        BlockEntity be = this.level.getBlockEntity(this.chestPos);
        // The chest is looked up again every tick, so breaking or replacing it removes the
        // particle through the else branch.
        if (be instanceof DiamondChestBlockEntity diamondChest) {
            boolean isOpen = diamondChest.getOpenCount() > 0;

            // Once the chest closes, the particle flies back into it
            if (!isOpen) {
                this.returning = true;
                this.approaching = false;
            }

            if (this.approaching) {
                // Move towards the target point while fading in
                double dx = this.targetX - this.x;
                double dy = this.targetY - this.y;
                double dz = this.targetZ - this.z;
                double distSq = dx * dx + dy * dy + dz * dz;

                // Within about 0.32 blocks (the square root of 0.1), the particle snaps to the
                // target and starts hovering at alpha 0.88.
                if (distSq < 0.1) {
                    this.setPos(this.targetX, this.targetY, this.targetZ);
                    this.approaching = false;
                    this.alpha = 0.88F;
                } else {
                    double distance = Math.sqrt(distSq);
                    // Speed grows with distance and is capped. At 1 block it is 0.07 + 0.10 = 0.17
                    // per tick; at 2 blocks it would be 0.27, so it is capped to 0.25.
                    double speed = 0.07 + distance * 0.10;
                    speed = Math.min(speed, 0.25);
                    this.setPos(this.x + (dx / distance) * speed,
                            this.y + (dy / distance) * speed,
                            this.z + (dz / distance) * speed);
                    this.alpha = Math.min(0.88F, this.alpha + 0.06F);
                }
                // age only advances while the chest exists. It drives the hover waves and the
                // lifetime check.
                this.age++;
            } else if (!this.returning) {
                // Hover around the target with a slight drift and pulsing alpha
                double t = this.age * 0.016 + this.orbitPhase;
                double moveX = Math.cos(t) * 0.008;
                double moveZ = Math.sin(t * 0.7) * 0.008;
                double moveY = Math.sin(this.age * 0.04 + this.orbitPhase) * 0.004;
                this.setPos(this.x + moveX, this.y + moveY, this.z + moveZ);
                // Alpha pulses between 0.65 and 0.95.
                this.alpha = 0.8F + (float) (Math.sin(this.age * 0.09) * 0.15);
                this.age++;
            } else {
                double cx = this.chestPos.getX() + 0.5;
                // The return point is the center of the chest block, 0.35 above its bottom.
                double cy = this.chestPos.getY() + 0.35;
                double cz = this.chestPos.getZ() + 0.5;
                double dx = cx - this.x;
                double dy = cy - this.y;
                double dz = cz - this.z;
                double distSq = dx * dx + dy * dy + dz * dz;

                // The particle is removed once it is within about 0.26 blocks (the square root of
                // 0.07) of the return point.
                if (distSq < 0.07) {
                    this.remove();
                    return;
                }

                double distance = Math.sqrt(distSq);
                // Speed rises as it nears the chest. At 1.6 blocks or more it is 0.055; at 0.5
                // blocks it is 0.055 + 1.1 × 0.14 = 0.209.
                double speed = 0.055 + (1.6 - Math.min(distance, 1.6)) * 0.14;
                this.setPos(this.x + (dx / distance) * speed,
                        this.y + (dy / distance) * speed,
                        this.z + (dz / distance) * speed);
                // It fades as it nears the chest, with alpha equal to twice the distance capped at
                // 0.88; for example, at 0.3 blocks alpha is 0.6.
                this.alpha = (float) Math.min(0.88F, distance * 2.0);
                this.age++;
            }
        } else {
            this.remove();
        }
    }

    /**
     * Fixes the sprite set, color and scale for each registered particle type, so every particle
     * it makes looks the same apart from the random sprite frame and hover phase.
     */
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        private final int color;
        private final float scale;

        public Provider(SpriteSet sprites, int color, float scale) {
            this.sprites = sprites;
            this.color = color;
            this.scale = scale;
        }

        // The velocity arguments carry the hover target position
        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level,
                                      double x, double y, double z, double vx, double vy, double vz, RandomSource random) {
            return new DiamondHoverParticle(level, x, y, z, vx, vy, vz, this.sprites, this.color, this.scale);
        }
    }
}
