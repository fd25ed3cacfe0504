/*
 * Stores a 135-slot inventory in place of the vanilla chest's item list, and layers its own open
 * counter, sounds and client-side particle bursts over ChestBlockEntity. On the server, startOpen
 * and stopOpen adjust customOpenCount and broadcast it as block event 1. triggerEvent receives
 * that count, spawns open or close particles on the client only when the count crosses zero, and
 * then stores the count. saveAdditional and loadAdditional persist the item list and a lazily
 * created chest UUID, and they skip the items while a loot table is pending.
 */
package in2bubble.upgradedchests.block.entity;

import in2bubble.upgradedchests.In2bubble;
import in2bubble.upgradedchests.In2bubbleMenus;
import in2bubble.upgradedchests.inventory.DiamondChestMenu;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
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

public class DiamondChestBlockEntity extends ChestBlockEntity implements UpgradedChestBlockEntity {
    /**
     * Null until it is first requested or loaded; getChestIdentity creates it on demand, and
     * saveAdditional writes it only when it is non-null.
     */
    private UUID chestIdentity;
    public static final ThreadLocal<Boolean> IS_DIAMOND_CHEST = ThreadLocal.withInitial(() -> false);
    /**
     * Backs getItems, setItems and getContainerSize, so the parent class's item operations work on
     * these 135 slots; loadAdditional replaces it with a fresh list of the same size.
     */
    private NonNullList<ItemStack> diamondItems = NonNullList.withSize(135, ItemStack.EMPTY);
    /**
     * On the server this counts non-spectator users; on the client it holds the last count
     * received through triggerEvent.
     */
    private int customOpenCount;

    // Start far in the past so the first open/close always spawns particles
    private long lastOpenParticleTick = Long.MIN_VALUE / 2;
    /**
     * Half of Long.MIN_VALUE keeps now minus this value inside long range for any game time below
     * 2^62, whereas the full minimum would overflow into a negative difference.
     */
    private long lastCloseParticleTick = Long.MIN_VALUE / 2;
    /**
     * Minimum gap in game ticks between two open bursts, and separately between two close bursts.
     */
    private static final long PARTICLE_COOLDOWN = 20L;

    public DiamondChestBlockEntity(BlockPos pos, BlockState state) {
        super(In2bubble.DIAMOND_CHEST_BLOCK_ENTITY, pos, state);
    }

    @Override
    public UUID getChestIdentity() {
        // Generates the UUID on first request and marks the entity dirty, so the new value is
        // saved rather than regenerated after a reload.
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
        return In2bubble.DIAMOND_CHEST_BLOCK_ENTITY;
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.upgraded_chests.diamond_chest");
    }

    @Override
    public int getContainerSize() {
        return this.diamondItems.size();
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return this.diamondItems;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> items) {
        this.diamondItems = items;
    }

    @Override
    protected AbstractContainerMenu createMenu(int syncId, Inventory playerInventory) {
        return new DiamondChestMenu(In2bubbleMenus.DIAMOND_CHEST_SINGLE, syncId, playerInventory, this);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // The identity is written only once it exists, so a chest that was never asked for one
        // stores no ChestIdentity entry.
        if (this.chestIdentity != null) {
            output.store("ChestIdentity", UUIDUtil.CODEC, this.chestIdentity);
        }
        // While a loot table is set, the contents are not stored because they will come from the
        // table; otherwise any Items entry already written is discarded and replaced by the full
        // 135-slot list.
        if (this.getLootTable() == null) {
            output.discard("Items");
            ContainerHelper.saveAllItems(output, this.diamondItems);
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A missing entry leaves the identity null, to be created later by getChestIdentity.
        this.chestIdentity = input.read("ChestIdentity", UUIDUtil.CODEC).orElse(null);
        // Starting from an empty list means that slots absent from the saved data end up empty
        // instead of keeping stacks from before the load, and the chest stays empty while a loot
        // table is pending.
        this.diamondItems = NonNullList.withSize(135, ItemStack.EMPTY);
        if (this.getLootTable() == null) {
            ContainerHelper.loadAllItems(input, this.diamondItems);
        }
    }

    @Override
    public void startOpen(ContainerUser user) {
        // Removed entities and spectators are not counted as users and trigger no event or sound.
        if (this.remove || user.getLivingEntity().isSpectator()) {
            return;
        }
        this.customOpenCount++;
        // Block event 1 carries the new user count to triggerEvent on clients.
        this.level.blockEvent(this.worldPosition, this.getBlockState().getBlock(), 1, this.customOpenCount);
        // Only the first user triggers the sounds: if two players open the chest, the count goes
        // to 1 and then to 2, and only the change to 1 plays the three sounds.
        if (this.customOpenCount == 1) {
            this.level.playSound(null, this.worldPosition, SoundEvents.ENDER_CHEST_OPEN, SoundSource.BLOCKS, 0.5F, 0.92F);
            this.level.playSound(null, this.worldPosition, SoundEvents.BEACON_POWER_SELECT, SoundSource.BLOCKS, 0.22F, 1.5F);
            this.level.playSound(null, this.worldPosition, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 0.11F, 1.85F);
        }
    }

    @Override
    public void stopOpen(ContainerUser user) {
        if (this.remove || user.getLivingEntity().isSpectator()) {
            return;
        }
        this.customOpenCount--;
        // Clamps an unmatched stopOpen so the count never drops below zero.
        if (this.customOpenCount < 0) {
            this.customOpenCount = 0;
        }
        this.level.blockEvent(this.worldPosition, this.getBlockState().getBlock(), 1, this.customOpenCount);
        // The closing sounds play only when the last user leaves, matching the first-opener rule
        // in startOpen.
        if (this.customOpenCount == 0) {
            this.level.playSound(null, this.worldPosition, SoundEvents.ENDER_CHEST_CLOSE, SoundSource.BLOCKS, 0.5F, 0.92F);
            this.level.playSound(null, this.worldPosition, SoundEvents.BEACON_POWER_SELECT, SoundSource.BLOCKS, 0.18F, 1.3F);
            this.level.playSound(null, this.worldPosition, SoundEvents.BEACON_DEACTIVATE, SoundSource.BLOCKS, 0.1F, 1.75F);
        }
    }

    /**
     * Returns this class's own user count, not the parent's counter.
     */
    public int getOpenCount() {
        return this.customOpenCount;
    }

    @Override
    public boolean triggerEvent(int id, int type) {
        if (id == 1) {
            // Particles are spawned only on the client; on the server the method skips to updating
            // the count.
            if (this.level != null && this.level.isClientSide()) {
                long now = this.level.getGameTime();
                // Comparing the incoming count with the stored one picks the transition. A change
                // from 0 to a positive count spawns the open burst, a change from positive to 0
                // spawns the close burst, and a change between two positive counts spawns nothing.
                if (type > 0 && this.customOpenCount == 0) {
                    // Each burst has its own timer. With an open burst at tick 100, a reopen at
                    // tick 110 gives 10 < 20 and is skipped, while a reopen at tick 120 gives 20
                    // and spawns.
                    if (now - this.lastOpenParticleTick >= PARTICLE_COOLDOWN) {
                        this.lastOpenParticleTick = now;
                        this.spawnOpenParticles();
                    }
                } else if (type == 0 && this.customOpenCount > 0) {
                    if (now - this.lastCloseParticleTick >= PARTICLE_COOLDOWN) {
                        this.lastCloseParticleTick = now;
                        this.spawnCloseParticles();
                    }
                }
            }
            // The count is stored after the transition check so that the check compares against
            // the previous value.
            this.customOpenCount = type;
        }
        // Event 1 is still passed on to ChestBlockEntity, so its own handling of the event runs
        // too.
        return super.triggerEvent(id, type);
    }

    private void spawnOpenParticles() {
        // Does nothing when the global showChestParticles option is off.
        if (this.level == null || !In2bubble.showChestParticles) return;
        RandomSource rng = this.level.getRandom();
        double cx = this.worldPosition.getX() + 0.5;
        double cy = this.worldPosition.getY() + 0.5;
        double cz = this.worldPosition.getZ() + 0.5;

        for (int i = 0; i < 8; i++) {
            double angle = Math.PI * 0.25 * i + rng.nextDouble() * 0.3;
            double r = 0.7 + rng.nextDouble() * 0.35;
            double targetX = cx + Math.cos(angle) * r;
            double targetY = cy - 0.15 + rng.nextDouble() * 0.25;
            double targetZ = cz + Math.sin(angle) * r;
            // Each custom particle starts at the block centre and receives a computed point around
            // it in the three velocity arguments. This first ring places 8 points 45 degrees
            // apart, plus up to 0.3 radians of jitter, at a radius of 0.7 to 1.05 and from
            // slightly below to slightly above centre height.
            this.level.addParticle(In2bubble.DIAMOND_GLOW_PARTICLE, cx, cy, cz, targetX, targetY, targetZ);
        }

        for (int i = 0; i < 9; i++) {
            // Nine points 40 degrees apart, shifted by 20 degrees plus jitter, at a radius of 1.05
            // to 1.5 and 0.2 to 0.55 above the centre.
            double angle = Math.PI * (2.0 / 9.0) * i + Math.PI / 9.0 + rng.nextDouble() * 0.25;
            double r = 1.05 + rng.nextDouble() * 0.45;
            double targetX = cx + Math.cos(angle) * r;
            double targetY = cy + 0.20 + rng.nextDouble() * 0.35;
            double targetZ = cz + Math.sin(angle) * r;
            this.level.addParticle(In2bubble.DIAMOND_END_ROD_PARTICLE, cx, cy, cz, targetX, targetY, targetZ);
        }

        // Seven points about 51 degrees apart at a radius of 0.8 to 1.3, raised 0.6 to 0.9 above
        // the centre.
        for (int i = 0; i < 7; i++) {
            double angle = Math.PI * (2.0 / 7.0) * i + rng.nextDouble() * 0.3;
            double r = 0.80 + rng.nextDouble() * 0.50;
            double targetX = cx + Math.cos(angle) * r;
            double targetY = cy + 0.60 + rng.nextDouble() * 0.30;
            double targetZ = cz + Math.sin(angle) * r;
            this.level.addParticle(In2bubble.DIAMOND_HOVER_PARTICLE, cx, cy, cz, targetX, targetY, targetZ);
        }

        // The widest ring: six points 60 degrees apart at a radius of 1.5 to 2.2.
        for (int i = 0; i < 6; i++) {
            double angle = Math.PI * (1.0 / 3.0) * i + rng.nextDouble() * 0.35;
            double r = 1.50 + rng.nextDouble() * 0.70;
            double targetX = cx + Math.cos(angle) * r;
            double targetY = cy + 0.25 + rng.nextDouble() * 0.60;
            double targetZ = cz + Math.sin(angle) * r;
            this.level.addParticle(In2bubble.DIAMOND_GLOW_PARTICLE, cx, cy, cz, targetX, targetY, targetZ);
        }

        for (int i = 0; i < 6; i++) {
            double angle = Math.PI * (1.0 / 3.0) * i + rng.nextDouble() * 0.4;
            double r = 0.35 + rng.nextDouble() * 0.35;
            double targetX = cx + Math.cos(angle) * r;
            double targetY = cy + 0.90 + rng.nextDouble() * 0.35;
            double targetZ = cz + Math.sin(angle) * r;
            // Six points close in and high above the centre, alternating between end-rod particles
            // (even index) and hover particles (odd index).
            if (i % 2 == 0) {
                this.level.addParticle(In2bubble.DIAMOND_END_ROD_PARTICLE, cx, cy, cz, targetX, targetY, targetZ);
            } else {
                this.level.addParticle(In2bubble.DIAMOND_HOVER_PARTICLE, cx, cy, cz, targetX, targetY, targetZ);
            }
        }

        for (int i = 0; i < 14; i++) {
            double ox = (rng.nextDouble() - 0.5) * 1.0;
            double oz = (rng.nextDouble() - 0.5) * 1.0;
            // These vanilla particles take real velocities: each one drifts outward in proportion
            // to its random offset of up to half a block, and rises at 0.10 to 0.18.
            this.level.addParticle(ParticleTypes.ENCHANTED_HIT, cx + ox, cy - 0.10, cz + oz, ox * 0.04, 0.10 + rng.nextDouble() * 0.08, oz * 0.04);
        }

        for (int i = 0; i < 10; i++) {
            // Ten sparks spaced evenly 36 degrees apart, fanning out horizontally at speed 0.13.
            double angle = Math.PI * (1.0 / 5.0) * i;
            this.level.addParticle(ParticleTypes.ELECTRIC_SPARK, cx, cy + 0.10, cz, Math.cos(angle) * 0.13, 0.10 + rng.nextDouble() * 0.06, Math.sin(angle) * 0.13);
        }

        for (int i = 0; i < 8; i++) {
            double ox = (rng.nextDouble() - 0.5) * 0.8;
            double oz = (rng.nextDouble() - 0.5) * 0.8;
            // Enchant particles start one block above the centre and sink slowly, at 0.04 to 0.08.
            this.level.addParticle(ParticleTypes.ENCHANT, cx + ox, cy + 1.0, cz + oz, (rng.nextDouble() - 0.5) * 0.03, -0.04 - rng.nextDouble() * 0.04, (rng.nextDouble() - 0.5) * 0.03);
        }
    }

    private void spawnCloseParticles() {
        if (this.level == null || !In2bubble.showChestParticles) return;
        RandomSource rng = this.level.getRandom();
        double cx = this.worldPosition.getX() + 0.5;
        double cy = this.worldPosition.getY() + 0.5;
        double cz = this.worldPosition.getZ() + 0.5;

        for (int i = 0; i < 8; i++) {
            double ox = (rng.nextDouble() - 0.5) * 0.35;
            double oz = (rng.nextDouble() - 0.5) * 0.35;
            // The close burst is a small, tight puff: eight particles within 0.175 of the centre
            // that barely rise.
            this.level.addParticle(ParticleTypes.ENCHANTED_HIT, cx + ox, cy + 0.05, cz + oz, ox * 0.05, 0.02, oz * 0.05);
        }
    }
}
