/*
 * Gives regular chest block entities the same lazily created UUID identity as ender chests and
 * stores it under the "ChestIdentity" key at the tail of save and load. A stored value is restored
 * as is, and a missing one becomes null until getChestIdentity generates and marks a new one.
 */
package in2bubble.upgradedchests.mixin;

import in2bubble.upgradedchests.block.entity.UpgradedChestBlockEntity;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ChestBlockEntity.class)
public class VanillaChestBlockEntityMixin implements UpgradedChestBlockEntity {
    private UUID upgradedchests$chestIdentity;

    @Override
    public UUID getChestIdentity() {
        // The double cast through Object is needed because this class does not extend
        // ChestBlockEntity, yet at runtime it is that entity, so setChanged reaches the real block
        // entity.
        if (this.upgradedchests$chestIdentity == null) {
            this.upgradedchests$chestIdentity = UUID.randomUUID();
            ((ChestBlockEntity) (Object) this).setChanged();
        }
        return this.upgradedchests$chestIdentity;
    }

    @Override
    public void setChestIdentity(UUID identity) {
        // Setting null here clears the identity, so the next read generates a new random one.
        this.upgradedchests$chestIdentity = identity;
        ((ChestBlockEntity) (Object) this).setChanged();
    }

    /**
     * These injectors name their targets without a descriptor and keep default remapping, unlike
     * the ender chest version.
     */
    @Inject(method = "saveAdditional", at = @At("TAIL"))
    private void upgradedchests$saveChestIdentity(ValueOutput output, CallbackInfo ci) {
        if (this.upgradedchests$chestIdentity != null) {
            output.store("ChestIdentity", UUIDUtil.CODEC, this.upgradedchests$chestIdentity);
        }
    }

    @Inject(method = "loadAdditional", at = @At("TAIL"))
    private void upgradedchests$loadChestIdentity(ValueInput input, CallbackInfo ci) {
        this.upgradedchests$chestIdentity = input.read("ChestIdentity", UUIDUtil.CODEC).orElse(null);
    }
}
