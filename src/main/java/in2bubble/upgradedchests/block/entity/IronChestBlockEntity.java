/*
 * A 54-slot chest block entity that keeps its own item list and saves a UUID identity created the
 * first time one is asked for. It counts its own openers: startOpen and stopOpen override the
 * parent without calling it, change the count and send it as block event 1. They play layered
 * sounds when the count goes from 0 to 1 or from 1 to 0. On the client, triggerEvent compares the
 * new count with the stored one to spawn open or close particles, limited by a 20-tick cooldown,
 * then stores the new count. Items are saved and loaded only when no loot table is set.
 */
package in2bubble.upgradedchests.block.entity;

import in2bubble.upgradedchests.In2bubble;
import in2bubble.upgradedchests.In2bubbleMenus;
import in2bubble.upgradedchests.inventory.IronChestMenu;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.ContainerUser;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class IronChestBlockEntity extends ChestBlockEntity implements UpgradedChestBlockEntity {
    /**
     * Stays null until getChestIdentity or a load gives it a value, and is saved only when it is
     * non-null.
     */
    private UUID chestIdentity;
    
    public static final ThreadLocal<Boolean> IS_IRON_CHEST = ThreadLocal.withInitial(() -> false);

    private NonNullList<ItemStack> ironItems = NonNullList.withSize(54, ItemStack.EMPTY);
    private int customOpenCount;
    /**
     * Starting at half of Long.MIN_VALUE makes the first cooldown check pass without overflow: at
     * tick 0 the difference is about 4.6e18, while starting at Long.MIN_VALUE itself would wrap to
     * a negative value.
     */
    private long lastOpenParticleTick = Long.MIN_VALUE / 2;  // Cooldown tracking for open particles
    private long lastCloseParticleTick = Long.MIN_VALUE / 2; // Cooldown tracking for close particles
    /**
     * Measured in game ticks, so particles of the same kind appear at most once per 20 ticks.
     */
    private static final long PARTICLE_COOLDOWN = 20;

    public IronChestBlockEntity(BlockPos pos, BlockState state) {
        super(In2bubble.IRON_CHEST_BLOCK_ENTITY, pos, state);
    }

    @Override
    public UUID getChestIdentity() {
        // The identity is created on first request and setChanged marks the block entity dirty so
        // the new UUID gets saved.
        if (this.chestIdentity == null) {
            this.chestIdentity = UUID.randomUUID();
            this.setChanged();
        }
        return this.chestIdentity;
    }

    @Override
    public void setChestIdentity(UUID identity) {
        this.chestIdentity = identity;
        this.setChanged();
    }

    @Override
    public BlockEntityType<?> getType() {
        return In2bubble.IRON_CHEST_BLOCK_ENTITY;
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.upgraded_chests.iron_chest");
    }

    @Override
    public int getContainerSize() {
        // Must match the size of ironItems, which is always created with 54 slots.
        return 54;
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return this.ironItems;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> items) {
        this.ironItems = items;
    }

    @Override
    protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) {
        return new IronChestMenu(In2bubbleMenus.IRON_CHEST_SINGLE, containerId, inventory, this);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        if (this.chestIdentity != null) {
            output.store("ChestIdentity", UUIDUtil.CODEC, this.chestIdentity);
        }
        // If this chest is still using a loot table, don't save items.
        if (this.getLootTable() == null) {
            // Removes any Items entry already written so that only ironItems is stored under that
            // key.
            output.discard("Items");
            ContainerHelper.saveAllItems(output, this.ironItems);
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A save without the key leaves the identity null, so getChestIdentity creates a new one
        // later.
        this.chestIdentity = input.read("ChestIdentity", UUIDUtil.CODEC).orElse(null);
        // A fresh empty list means slots missing from the saved data end up empty instead of
        // keeping old stacks.
        this.ironItems = NonNullList.withSize(54, ItemStack.EMPTY);
        // If this chest has a loot table, don't try to load items from it.
        if (this.getLootTable() == null) {
            ContainerHelper.loadAllItems(input, this.ironItems);
        }
    }

    @Override
    public void startOpen(ContainerUser user) {
        // Removed block entities and spectators are ignored, so spectators never change the count
        // or trigger sounds.
        if (!this.remove && !user.getLivingEntity().isSpectator()) {
            this.customOpenCount++;
            // Event type 1 carries the opener count as its data and reaches triggerEvent, where
            // clients use it for particles.
            this.level.blockEvent(this.worldPosition, this.getBlockState().getBlock(), 1, this.customOpenCount);
            // Only play sound when first player opens (count goes from 0 to 1)
            if (this.customOpenCount == 1) {
                this.level.playSound(null, this.worldPosition, SoundEvents.CHEST_OPEN, SoundSource.BLOCKS, 0.5F, 0.8F);
                this.level.playSound(null, this.worldPosition, SoundEvents.IRON_DOOR_OPEN, SoundSource.BLOCKS, 0.3F, 1.4F);
                this.level.playSound(null, this.worldPosition, SoundEvents.IRON_TRAPDOOR_OPEN, SoundSource.BLOCKS, 0.4F, 0.7F);
            }
        }
    }

    @Override
    public void stopOpen(ContainerUser user) {
        if (!this.remove && !user.getLivingEntity().isSpectator()) {
            this.customOpenCount--;
            // Without this clamp, an unmatched stopOpen could push the count below zero, and the
            // sound at zero would then never play again.
            if (this.customOpenCount < 0) {
                this.customOpenCount = 0; // Safety check to prevent negative values
            }
            this.level.blockEvent(this.worldPosition, this.getBlockState().getBlock(), 1, this.customOpenCount);
            // Only play sound when last player closes (count reaches 0)
            if (this.customOpenCount == 0) {
                this.level.playSound(null, this.worldPosition, SoundEvents.CHEST_CLOSE, SoundSource.BLOCKS, 0.5F, 0.8F);
                this.level.playSound(null, this.worldPosition, SoundEvents.IRON_DOOR_CLOSE, SoundSource.BLOCKS, 0.3F, 1.2F);
                this.level.playSound(null, this.worldPosition, SoundEvents.IRON_TRAPDOOR_CLOSE, SoundSource.BLOCKS, 0.4F, 0.7F);
            }
        }
    }

    public int getOpenCount() {
        return this.customOpenCount;
    }

    @Override
    public boolean triggerEvent(int triggerType, int triggerData) {
        if (triggerType == 1) {
            // Particles are spawned only on the client, but the count update below runs on both
            // sides.
            if (this.level != null && this.level.isClientSide()) {
                long gameTick = this.level.getGameTime();

                // Spawn particles on client when lid opens (when triggerData > 0)
                // Only when transitioning from 0 to >0 openers, with particle cooldown
                if (triggerData > 0 && this.customOpenCount == 0) {
                    // Check cooldown to prevent particle spam
                    if (gameTick - lastOpenParticleTick >= PARTICLE_COOLDOWN) {
                        lastOpenParticleTick = gameTick;
                        spawnOpenParticles();
                    }
                }
                // Spawn closing particles when lid closes (when triggerData == 0 and was > 0)
                else if (triggerData == 0 && this.customOpenCount > 0) {
                    // Check cooldown
                    if (gameTick - lastCloseParticleTick >= PARTICLE_COOLDOWN) {
                        lastCloseParticleTick = gameTick;
                        spawnCloseParticles();
                    }
                }
            }
            // Update open count
            this.customOpenCount = triggerData;
        }
        // The parent still receives every event, including type 1.
        return super.triggerEvent(triggerType, triggerData);
    }

    private void spawnOpenParticles() {
        // Particles appear only when the showChestParticles setting is on.
        if (this.level == null || !In2bubble.showChestParticles) return;

        // Spawn particles around the top of the chest when opening
        for (int i = 0; i < 15; i++) {
            // Each position is within ±0.4 of the block center in x and z and ±0.25 in y; for
            // example, nextDouble 0.9 gives (0.9-0.5)*0.8 = 0.32 past the center.
            double x = this.worldPosition.getX() + 0.5 + (this.level.getRandom().nextDouble() - 0.5) * 0.8;
            double y = this.worldPosition.getY() + 0.5 + (this.level.getRandom().nextDouble() - 0.5) * 0.5;
            double z = this.worldPosition.getZ() + 0.5 + (this.level.getRandom().nextDouble() - 0.5) * 0.8;
            
            // Mix of particle types
            this.level.addParticle(ParticleTypes.END_ROD, x, y, z, 0.0, 0.05, 0.0);
            // Glow particles drift up to ±0.05 sideways while rising at 0.05, and end rod
            // particles rise straight up.
            this.level.addParticle(ParticleTypes.GLOW, x, y, z, 
                (this.level.getRandom().nextDouble() - 0.5) * 0.1, 
                0.05, 
                (this.level.getRandom().nextDouble() - 0.5) * 0.1);
        }
    }

    private void spawnCloseParticles() {
        if (this.level == null || !In2bubble.showChestParticles) return;

        // Spawn particles when closing (fewer particles)
        for (int i = 0; i < 10; i++) {
            double x = this.worldPosition.getX() + 0.5 + (this.level.getRandom().nextDouble() - 0.5) * 0.8;
            // Unlike the open particles, these all sit at a fixed height of 0.2 and have no
            // motion.
            double y = this.worldPosition.getY() + 0.2; // Lower particles when closing
            double z = this.worldPosition.getZ() + 0.5 + (this.level.getRandom().nextDouble() - 0.5) * 0.8;
            
            // Subtle closing effect
            this.level.addParticle(ParticleTypes.SMOKE, x, y, z, 0.0, 0.0, 0.0);
        }
    }
}
