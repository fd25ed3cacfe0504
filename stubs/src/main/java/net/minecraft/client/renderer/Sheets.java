// Stand-in for the host (Minecraft): picks chest sprites from the chest atlas.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.blockentity.state.ChestRenderState;
import net.minecraft.client.resources.model.sprite.SpriteId;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.properties.ChestType;

public class Sheets {
    public static final Identifier CHEST_SHEET = Identifier.withDefaultNamespace("textures/atlas/chest.png");

    /**
     * Ignores material; Minecraft also picks trapped, ender and Christmas chest sprites.
     */
    public static SpriteId chooseSprite(ChestRenderState.ChestMaterialType material, ChestType type) {
        String name = switch (type) {
            case LEFT -> "normal_left";
            case RIGHT -> "normal_right";
            default -> "normal";
        };
        return new SpriteId(CHEST_SHEET, Identifier.withDefaultNamespace("entity/chest/" + name));
    }
}
