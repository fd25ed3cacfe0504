// Stand-in for the host (Minecraft): a coloured sprite particle drawing from a sprite set.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public class SimpleAnimatedParticle extends Particle {
    protected final SpriteSet sprites;
    protected TextureAtlasSprite sprite;
    protected float quadSize = 0.1F;
    protected float rCol = 1.0F, gCol = 1.0F, bCol = 1.0F;

    protected SimpleAnimatedParticle(ClientLevel level, double x, double y, double z, SpriteSet sprites, float gravity) {
        super(level, x, y, z);
        this.sprites = sprites;
        this.gravity = gravity;
        // Unlike Minecraft, this stub picks one random sprite and never animates or fades it.
        this.sprite = sprites.get(random);
    }

    public void setSprite(TextureAtlasSprite sprite) {
        this.sprite = sprite;
    }

    public void setColor(int rgb) {
        rCol = ((rgb >> 16) & 0xFF) / 255.0F;
        gCol = ((rgb >> 8) & 0xFF) / 255.0F;
        bCol = (rgb & 0xFF) / 255.0F;
    }
}
