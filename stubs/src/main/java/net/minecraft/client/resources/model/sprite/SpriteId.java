// Stand-in for the host (Minecraft): a sprite inside a texture atlas.
package net.minecraft.client.resources.model.sprite;

import net.minecraft.resources.Identifier;

public record SpriteId(Identifier atlas, Identifier texture) {
}
