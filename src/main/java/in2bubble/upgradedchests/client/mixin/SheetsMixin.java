/*
 * Replaces the chest sprite that Sheets.chooseSprite would pick while one of four chest flags is
 * set, and uses a texture from the upgraded_chests namespace on the chest atlas instead. The flags
 * are checked in a fixed order (iron, gold, diamond, netherite), so the first flag that is set
 * wins. If no flag is set, the vanilla method runs unchanged. The material argument is ignored,
 * and only the chest half (left, right or single) shapes the sprite name.
 */
package in2bubble.upgradedchests.client.mixin;

import in2bubble.upgradedchests.block.entity.DiamondChestBlockEntity;
import in2bubble.upgradedchests.block.entity.GoldChestBlockEntity;
import in2bubble.upgradedchests.block.entity.IronChestBlockEntity;
import in2bubble.upgradedchests.block.entity.NetheriteChestBlockEntity;

import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.state.ChestRenderState;
import net.minecraft.client.resources.model.sprite.SpriteId;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.properties.ChestType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Sheets.class)
public class SheetsMixin {

    // Swaps in the upgraded chest sprite while one of the upgraded chest flags is set
    @Inject(method = "chooseSprite", at = @At("HEAD"), cancellable = true)
    private static void onChooseSprite(ChestRenderState.ChestMaterialType mat, ChestType type, CallbackInfoReturnable<SpriteId> cir) {
        if (IronChestBlockEntity.IS_IRON_CHEST.get()) {
            // For LEFT this gives "normal_left", and the sprite becomes
            // upgraded_chests:entity/chest/normal_left. For RIGHT it gives "normal_right", and for
            // any other type "normal". Iron names have no prefix, while the other branches prefix
            // the material, as in "gold_normal_left".
            String suffix = type == ChestType.LEFT ? "normal_left" : (type == ChestType.RIGHT ? "normal_right" : "normal");
            // Setting a return value on this cancellable HEAD injection returns at once, so
            // vanilla's own sprite choice never runs.
            cir.setReturnValue(new SpriteId(Sheets.CHEST_SHEET, Identifier.fromNamespaceAndPath("upgraded_chests", "entity/chest/" + suffix)));
        } else if (GoldChestBlockEntity.IS_GOLD_CHEST.get()) {
            String suffix = type == ChestType.LEFT ? "gold_normal_left" : (type == ChestType.RIGHT ? "gold_normal_right" : "gold_normal");
            cir.setReturnValue(new SpriteId(Sheets.CHEST_SHEET, Identifier.fromNamespaceAndPath("upgraded_chests", "entity/chest/" + suffix)));
        } else if (DiamondChestBlockEntity.IS_DIAMOND_CHEST.get()) {
            String suffix = type == ChestType.LEFT ? "diamond_normal_left" : (type == ChestType.RIGHT ? "diamond_normal_right" : "diamond_normal");
            cir.setReturnValue(new SpriteId(Sheets.CHEST_SHEET, Identifier.fromNamespaceAndPath("upgraded_chests", "entity/chest/" + suffix)));
        } else if (NetheriteChestBlockEntity.IS_NETHERITE_CHEST.get()) {
            String suffix = type == ChestType.LEFT ? "netherite_normal_left" : (type == ChestType.RIGHT ? "netherite_normal_right" : "netherite_normal");
            cir.setReturnValue(new SpriteId(Sheets.CHEST_SHEET, Identifier.fromNamespaceAndPath("upgraded_chests", "entity/chest/" + suffix)));
        }
    }
}
