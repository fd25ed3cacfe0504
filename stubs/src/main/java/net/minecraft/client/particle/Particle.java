// Stand-in for the host (Minecraft): a client particle that moves and ages each tick.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

public abstract class Particle {
    protected final ClientLevel level;
    protected final RandomSource random;
    protected double x, y, z;
    protected double xo, yo, zo;
    protected double xd, yd, zd;
    protected float friction = 0.98F;
    protected float gravity;
    protected boolean speedUpWhenYMotionIsBlocked;
    protected float alpha = 1.0F;
    protected int age;
    /**
     * Fixed at 20 in this stub, while Minecraft's constructor draws a random lifetime for each
     * particle.
     */
    protected int lifetime = 20;
    private boolean removed;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        this.random = level.getRandom();
        setPos(x, y, z);
        this.xo = x;
        this.yo = y;
        this.zo = z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    // No collisions in the stand-in, so y motion is never blocked.
    public void tick() {
        xo = x;
        yo = y;
        zo = z;
        if (age++ >= lifetime) {
            remove();
            return;
        }
        yd -= 0.04 * gravity;
        setPos(x + xd, y + yd, z + zd);
        xd *= friction;
        yd *= friction;
        zd *= friction;
    }

    public void remove() {
        removed = true;
    }

    public boolean isAlive() {
        return !removed;
    }
}
