/*
 * Keeps an 81-slot inventory in place of the vanilla chest's item list, and follows the same
 * lifecycle as DiamondChestBlockEntity. startOpen and stopOpen count non-spectator users on the
 * server and broadcast the count as block event 1. triggerEvent turns a crossing of zero into a
 * client-side particle burst and then stores the count. A chest UUID is created lazily and saved
 * with the items, and items are neither saved nor loaded while a loot table is pending. Only the
 * slot count, the sounds and the particle shapes differ.
 */
package in2bubble.upgradedchests.block.entity;

import in2bubble.upgradedchests.In2bubble;
import in2bubble.upgradedchests.In2bubbleMenus;
import in2bubble.upgradedchests.inventory.GoldChestMenu;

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

public class GoldChestBlockEntity extends ChestBlockEntity implements UpgradedChestBlockEntity {
    /**
     * Stays null until getChestIdentity or loadAdditional sets it; only a non-null value is saved.
     */
    private UUID chestIdentity;
    public static final ThreadLocal<Boolean> IS_GOLD_CHEST = ThreadLocal.withInitial(() -> false);

    /**
     * Holds all 81 slots; the parent's item operations reach it through getItems and setItems, and
     * its size is the container size.
     */
    private NonNullList<ItemStack> goldItems = NonNullList.withSize(81, ItemStack.EMPTY);
    /**
     * Server-side user count, which each block event 1 overwrites on the client so that both sides
     * agree.
     */
    private int customOpenCount;

    // Start far in the past so the first open/close always spawns particles
    private long lastOpenParticleTick = Long.MIN_VALUE / 2;
    /**
     * Half of Long.MIN_VALUE keeps the subtraction in triggerEvent from overflowing, whereas the
     * full minimum would wrap around to a negative gap.
     */
    private long lastCloseParticleTick = Long.MIN_VALUE / 2;

    /**
     * Ticks that must pass before another burst of the same kind; open and close bursts are timed
     * separately.
     */
    private static final long PARTICLE_COOLDOWN = 20L;

    public GoldChestBlockEntity(BlockPos pos, BlockState state) {
        super(In2bubble.GOLD_CHEST_BLOCK_ENTITY, pos, state);
    }

    @Override
    public UUID getChestIdentity() {
        // Created on first request and marked dirty, so the identity persists instead of changing
        // on every reload.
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
        return In2bubble.GOLD_CHEST_BLOCK_ENTITY;
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.upgraded_chests.gold_chest");
    }

    @Override
    public int getContainerSize() {
        return this.goldItems.size();
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return this.goldItems;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> items) {
        this.goldItems = items;
    }

    @Override
    protected AbstractContainerMenu createMenu(int syncId, Inventory playerInventory) {
        return new GoldChestMenu(In2bubbleMenus.GOLD_CHEST_SINGLE, syncId, playerInventory, this);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        if (this.chestIdentity != null) {
            output.store("ChestIdentity", UUIDUtil.CODEC, this.chestIdentity);
        }
        // With a loot table pending, the items will come from the table and are not written;
        // otherwise any existing Items entry is dropped and replaced by all 81 slots.
        if (this.getLootTable() == null) {
            output.discard("Items");
            ContainerHelper.saveAllItems(output, this.goldItems);
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        this.chestIdentity = input.read("ChestIdentity", UUIDUtil.CODEC).orElse(null);
        // Resetting to 81 empty slots before reading keeps slots absent from the save empty, and
        // leaves the chest empty while a loot table is pending.
        this.goldItems = NonNullList.withSize(81, ItemStack.EMPTY);
        if (this.getLootTable() == null) {
            ContainerHelper.loadAllItems(input, this.goldItems);
        }
    }

    @Override
    public void startOpen(ContainerUser user) {
        // Removed entities and spectators are not counted and cause no event.
        if (this.remove || user.getLivingEntity().isSpectator()) {
            return;
        }
        this.customOpenCount++;
        this.level.blockEvent(this.worldPosition, this.getBlockState().getBlock(), 1, this.customOpenCount);
        // Only the first user hears the five opening sounds; a second opener raises the count to 2
        // silently.
        if (this.customOpenCount == 1) {
            this.level.playSound(null, this.worldPosition, SoundEvents.CHEST_OPEN, SoundSource.BLOCKS, 0.24F, 1.22F);
            this.level.playSound(null, this.worldPosition, SoundEvents.COPPER_TRAPDOOR_OPEN, SoundSource.BLOCKS, 0.42F, 1.34F);
            this.level.playSound(null, this.worldPosition, SoundEvents.COPPER_CHEST_OPEN, SoundSource.BLOCKS, 0.22F, 1.34F);
            this.level.playSound(null, this.worldPosition, SoundEvents.METAL_PRESSURE_PLATE_CLICK_ON, SoundSource.BLOCKS, 0.30F, 1.55F);
            this.level.playSound(null, this.worldPosition, SoundEvents.ARMOR_EQUIP_GOLD.value(), SoundSource.BLOCKS, 0.24F, 1.36F);
        }
    }

    @Override
    public void stopOpen(ContainerUser user) {
        if (this.remove || user.getLivingEntity().isSpectator()) {
            return;
        }
        this.customOpenCount--;
        // Clamps the count so that an extra stopOpen cannot drive it negative and skew later
        // checks for the first opener.
        if (this.customOpenCount < 0) {
            this.customOpenCount = 0;
        }
        this.level.blockEvent(this.worldPosition, this.getBlockState().getBlock(), 1, this.customOpenCount);
        // The closing sounds play once, when the last user leaves.
        if (this.customOpenCount == 0) {
            this.level.playSound(null, this.worldPosition, SoundEvents.CHEST_CLOSE, SoundSource.BLOCKS, 0.22F, 1.16F);
            this.level.playSound(null, this.worldPosition, SoundEvents.COPPER_TRAPDOOR_CLOSE, SoundSource.BLOCKS, 0.40F, 1.28F);
            this.level.playSound(null, this.worldPosition, SoundEvents.COPPER_CHEST_CLOSE, SoundSource.BLOCKS, 0.20F, 1.28F);
            this.level.playSound(null, this.worldPosition, SoundEvents.METAL_PRESSURE_PLATE_CLICK_OFF, SoundSource.BLOCKS, 0.28F, 1.42F);
            this.level.playSound(null, this.worldPosition, SoundEvents.ARMOR_EQUIP_GOLD.value(), SoundSource.BLOCKS, 0.20F, 1.02F);
        }
    }

    public int getOpenCount() {
        return this.customOpenCount;
    }

    @Override
    public boolean triggerEvent(int id, int type) {
        if (id == 1) {
            if (this.level != null && this.level.isClientSide()) {
                long now = this.level.getGameTime();
                // An open burst happens only on a change from 0 to a positive count, and a close
                // burst only on a change from positive to 0; the old count is read here before it
                // is replaced below.
                if (type > 0 && this.customOpenCount == 0) {
                    if (now - this.lastOpenParticleTick >= PARTICLE_COOLDOWN) {
                        this.lastOpenParticleTick = now;
                        this.spawnOpenParticles();
                    }
                } else if (type == 0 && this.customOpenCount > 0) {
                    // A close at tick 50 followed by another close at tick 65 gives 15 < 20, so
                    // the second close burst is skipped.
                    if (now - this.lastCloseParticleTick >= PARTICLE_COOLDOWN) {
                        this.lastCloseParticleTick = now;
                        this.spawnCloseParticles();
                    }
                }
            }
            this.customOpenCount = type;
        }
        // Event 1 is also handed on to ChestBlockEntity's own handling.
        return super.triggerEvent(id, type);
    }

    private void spawnOpenParticles() {
        if (this.level == null || !In2bubble.showChestParticles) return;
        for (int i = 0; i < 15; i++) {
            // Fifteen random points within 0.4 of the centre horizontally and within 0.25
            // vertically.
            double posX = this.worldPosition.getX() + 0.5 + (this.level.getRandom().nextDouble() - 0.5) * 0.8;
            double posY = this.worldPosition.getY() + 0.5 + (this.level.getRandom().nextDouble() - 0.5) * 0.5;
            double posZ = this.worldPosition.getZ() + 0.5 + (this.level.getRandom().nextDouble() - 0.5) * 0.8;
            this.level.addParticle(In2bubble.GOLD_END_ROD_PARTICLE, posX, posY, posZ, 0, 0.05, 0);
            // Each point gets a gold end-rod particle rising straight up and a gold glow particle
            // with the same rise plus up to 0.05 of random sideways drift.
            this.level.addParticle(In2bubble.GOLD_GLOW_PARTICLE, posX, posY, posZ, (this.level.getRandom().nextDouble() - 0.5) * 0.1, 0.05, (this.level.getRandom().nextDouble() - 0.5) * 0.1);
        }
    }

    private void spawnCloseParticles() {
        if (this.level == null || !In2bubble.showChestParticles) return;
        for (int i = 0; i < 10; i++) {
            double posX = this.worldPosition.getX() + 0.5 + (this.level.getRandom().nextDouble() - 0.5) * 0.8;
            // The close smoke sits at a fixed 0.2 above the block's base, is spread only
            // horizontally, and has no motion.
            double posY = this.worldPosition.getY() + 0.2;
            double posZ = this.worldPosition.getZ() + 0.5 + (this.level.getRandom().nextDouble() - 0.5) * 0.8;
            this.level.addParticle(ParticleTypes.SMOKE, posX, posY, posZ, 0, 0, 0);
        }
    }
}
