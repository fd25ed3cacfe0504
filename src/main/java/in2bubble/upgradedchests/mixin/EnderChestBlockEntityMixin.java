/*
 * Gives each ender chest block entity a UUID identity that is created on first request and saved
 * with the block. getChestIdentity makes a random UUID when none is set and marks the entity
 * changed so it is written out. The save hook writes the UUID under "ChestIdentity" only when one
 * exists. The load hook replaces the field with the stored value, or with null when the key is
 * absent, so the next request produces a fresh identity.
 */
package in2bubble.upgradedchests.mixin;

import in2bubble.upgradedchests.block.entity.UpgradedChestBlockEntity;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.EnderChestBlockEntity;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = EnderChestBlockEntity.class, priority = 900)
public abstract class EnderChestBlockEntityMixin extends BlockEntity implements UpgradedChestBlockEntity {
    private UUID upgradedchests$chestIdentity;

    /**
     * This constructor exists only so the abstract class compiles as a BlockEntity subclass; its
     * null arguments are never a real construction path for the target.
     */
    protected EnderChestBlockEntityMixin() {
        super(null, null, null);
    }

    @Override
    public UUID getChestIdentity() {
        // The identity is created lazily, so chests that never ask for one store nothing extra.
        if (this.upgradedchests$chestIdentity == null) {
            this.upgradedchests$chestIdentity = UUID.randomUUID();
            // Marking the entity changed makes sure the newly generated UUID is saved and stays
            // stable across reloads.
            this.setChanged();
        }
        return this.upgradedchests$chestIdentity;
    }

    @Override
    public void setChestIdentity(UUID identity) {
        this.upgradedchests$chestIdentity = identity;
        this.setChanged();
    }

    /**
     * The full descriptor with remap disabled picks the exact target signature, and TAIL runs
     * after the vanilla data is written.
     */
    @Inject(method = "saveAdditional(Lnet/minecraft/world/level/storage/ValueOutput;)V", at = @At("TAIL"), remap = false)
    private void upgradedchests$saveChestIdentity(ValueOutput output, CallbackInfo ci) {
        if (this.upgradedchests$chestIdentity != null) {
            output.store("ChestIdentity", UUIDUtil.CODEC, this.upgradedchests$chestIdentity);
        }
    }

    @Inject(method = "loadAdditional(Lnet/minecraft/world/level/storage/ValueInput;)V", at = @At("TAIL"), remap = false)
    private void upgradedchests$loadChestIdentity(ValueInput input, CallbackInfo ci) {
        // An absent key gives null rather than a new UUID, which leaves generation to
        // getChestIdentity.
        this.upgradedchests$chestIdentity = input.read("ChestIdentity", UUIDUtil.CODEC).orElse(null);
    }

}
