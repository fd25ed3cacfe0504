/*
 * A chest block entity with a 270-slot inventory, which it installs in place of the parent's item
 * list through getItems and setItems and saves under "Items" together with an optional identity
 * UUID. On the server, startOpen and stopOpen keep a viewer count in customOpenCount, play layered
 * sounds on the first open and the last close, and send block event 1 carrying the new count. On
 * the client, triggerEvent compares that count with its previous copy to detect opening or closing
 * and spawns particle bursts, limited by cooldowns and a minimum open time. The static tick fires
 * a delayed second wave of particles and then runs the parent's lid animation.
 */
package in2bubble.upgradedchests.block.entity;

import in2bubble.upgradedchests.In2bubble;
import in2bubble.upgradedchests.In2bubbleMenus;
import in2bubble.upgradedchests.inventory.NetheriteChestMenu;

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
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class NetheriteChestBlockEntity extends ChestBlockEntity implements UpgradedChestBlockEntity {
    private UUID chestIdentity;
    public static final ThreadLocal<Boolean> IS_NETHERITE_CHEST = ThreadLocal.withInitial(() -> false);
    /**
     * Replaces the parent's storage. loadAdditional reallocates it at 270 slots on every load.
     */
    private NonNullList<ItemStack> netheriteItems = NonNullList.withSize(270, ItemStack.EMPTY);
    /**
     * On the server, startOpen and stopOpen change this count. On the client, triggerEvent
     * overwrites it with the count the server sent, so there it holds the last value received.
     */
    private int customOpenCount;
    // "never" sentinel; half of Long.MIN_VALUE so that (now - sentinel) does not overflow
    private long lastOpenParticleTick = Long.MIN_VALUE / 2;
    private long lastCloseParticleTick = Long.MIN_VALUE / 2;
    /**
     * Minimum number of game ticks between two opening bursts, and separately between two closing
     * bursts.
     */
    private static final long PARTICLE_COOLDOWN = 20L;
    /**
     * Game time at which tick spawns the resonance pulse. The sentinel value means no pulse is
     * pending.
     */
    private long secondWaveTick = Long.MIN_VALUE / 2;
    /**
     * For example, an opening burst at tick 1000 schedules the pulse for tick 1014.
     */
    private static final long SECOND_WAVE_DELAY = 14L;
    /**
     * Game time of the last opening burst. It stays at the sentinel when the opening was skipped
     * by the cooldown, and it is reset after each close.
     */
    private long openedAtTick = Long.MIN_VALUE / 2;
    /**
     * For example, an open at tick 1000 followed by a close at 1005 gives 5 < 8, so no closing
     * burst is shown.
     */
    private static final long MIN_OPEN_DURATION = 8L;

    public NetheriteChestBlockEntity(BlockPos pos, BlockState state) {
        super(In2bubble.NETHERITE_CHEST_BLOCK_ENTITY, pos, state);
    }

    @Override
    public UUID getChestIdentity() {
        // The identity is created lazily on first request. setChanged marks the entity dirty so
        // the new UUID reaches the next save.
        if (chestIdentity == null) {
            chestIdentity = UUID.randomUUID();
            setChanged();
        }
        return chestIdentity;
    }

    @Override
    public void setChestIdentity(UUID identity) {
        // Passing null leaves nothing for saveAdditional to write, and the next getChestIdentity
        // call then generates a fresh UUID.
        this.chestIdentity = identity;
        setChanged();
    }

    @Override
    public BlockEntityType<?> getType() {
        return In2bubble.NETHERITE_CHEST_BLOCK_ENTITY;
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.upgraded_chests.netherite_chest");
    }

    @Override
    public int getContainerSize() {
        // Derived from the list, so it is 270 unless setItems installs a list of a different size.
        return this.netheriteItems.size();
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        // Returning the 270-slot list here lets the inherited container methods work on it instead
        // of the parent's own list.
        return this.netheriteItems;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> items) {
        this.netheriteItems = items;
    }

    @Override
    protected AbstractContainerMenu createMenu(int syncId, Inventory playerInventory) {
        // Always opens the single-chest menu variant, bound to this container.
        return new NetheriteChestMenu(In2bubbleMenus.NETHERITE_CHEST_SINGLE, syncId, playerInventory, this);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        // The parent writes its own data first. The lines below then add the identity and replace
        // the item entry.
        super.saveAdditional(output);
        if (this.chestIdentity != null) {
            output.store("ChestIdentity", UUIDUtil.CODEC, this.chestIdentity);
        }
        // While a loot table is pending, no items are written, matching the parent's behaviour.
        // Otherwise any "Items" entry the parent wrote is discarded and all 270 slots are written
        // in its place.
        if (this.getLootTable() == null) {
            output.discard("Items");
            ContainerHelper.saveAllItems(output, this.netheriteItems);
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // If the key is missing, this gives null, so a UUID is generated on the next
        // getChestIdentity call.
        this.chestIdentity = input.read("ChestIdentity", UUIDUtil.CODEC).orElse(null);
        // A fresh empty list is made before loading, so slots absent from the saved data end up
        // empty rather than keeping stale stacks.
        this.netheriteItems = NonNullList.withSize(270, ItemStack.EMPTY);
        if (this.getLootTable() == null) {
            ContainerHelper.loadAllItems(input, this.netheriteItems);
        }
    }

    @Override
    public void startOpen(ContainerUser user) {
        // Removed entities and spectators are not counted, so a spectator neither opens the chest
        // nor plays its sounds.
        if (!this.remove && !user.getLivingEntity().isSpectator()) {
            this.customOpenCount++;
            // Event id 1 carries the new count to clients, where triggerEvent uses it for
            // particles and the lid.
            this.level.blockEvent(this.worldPosition, this.getBlockState().getBlock(), 1, this.customOpenCount);
            // Sounds play only on the change from 0 to 1, so a second viewer joining does not
            // replay them.
            if (this.customOpenCount == 1) {
                this.level.playSound(null, this.worldPosition, SoundEvents.NETHERITE_BLOCK_PLACE, SoundSource.BLOCKS, 0.7F, 0.78F);
                this.level.playSound(null, this.worldPosition, SoundEvents.LODESTONE_COMPASS_LOCK, SoundSource.BLOCKS, 0.38F, 0.65F);
                this.level.playSound(null, this.worldPosition, SoundEvents.END_PORTAL_FRAME_FILL, SoundSource.BLOCKS, 0.22F, 0.8F);
            }
        }
    }

    @Override
    public void stopOpen(ContainerUser user) {
        if (!this.remove && !user.getLivingEntity().isSpectator()) {
            this.customOpenCount--;
            // The count is clamped so that an extra stopOpen cannot drive it negative.
            if (this.customOpenCount < 0) this.customOpenCount = 0;
            this.level.blockEvent(this.worldPosition, this.getBlockState().getBlock(), 1, this.customOpenCount);
            // The closing sounds play only when the last viewer leaves, which mirrors the
            // first-open check in startOpen.
            if (this.customOpenCount == 0) {
                this.level.playSound(null, this.worldPosition, SoundEvents.NETHERITE_BLOCK_PLACE, SoundSource.BLOCKS, 0.65F, 0.68F);
                this.level.playSound(null, this.worldPosition, SoundEvents.LODESTONE_COMPASS_LOCK, SoundSource.BLOCKS, 0.32F, 0.6F);
                this.level.playSound(null, this.worldPosition, SoundEvents.BEACON_DEACTIVATE, SoundSource.BLOCKS, 0.16F, 0.68F);
                this.level.playSound(null, this.worldPosition, SoundEvents.NETHERITE_BLOCK_FALL, SoundSource.BLOCKS, 0.20F, 0.75F);
            }
        }
    }

    public int getOpenCount() {
        return this.customOpenCount;
    }

    @Override
    public boolean triggerEvent(int id, int type) {
        // Event 1 is still passed to super after this handling, and the parent uses it to drive
        // the lid.
        if (id == 1) {
            if (this.level != null && this.level.isClientSide()) {
                long now = this.level.getGameTime();
                // customOpenCount still holds the previous count here, because it is overwritten
                // only after this block. For example, going from 0 to 1 at tick 1000 with the last
                // open burst at 970 gives 30 >= 20, so a burst spawns and the pulse is set for
                // 1014.
                if (type > 0 && this.customOpenCount == 0) {
                    if (now - this.lastOpenParticleTick >= PARTICLE_COOLDOWN) {
                        this.lastOpenParticleTick = now;
                        this.openedAtTick = now;
                        this.secondWaveTick = now + SECOND_WAVE_DELAY;
                        this.spawnOpenParticles();
                    }
                } else if (type == 0 && this.customOpenCount > 0) {
                    this.secondWaveTick = Long.MIN_VALUE / 2;
                    // The sentinel check skips closes whose opening burst was suppressed. For
                    // example, an open at 1000 and a close at 1010 give 10 >= 8, so a burst
                    // follows if the last close burst was at or before 990.
                    boolean openedLongEnough = this.openedAtTick != Long.MIN_VALUE / 2 && now - this.openedAtTick >= MIN_OPEN_DURATION;
                    if (openedLongEnough && now - this.lastCloseParticleTick >= PARTICLE_COOLDOWN) {
                        this.lastCloseParticleTick = now;
                        this.spawnCloseParticles();
                    }
                    // Cleared so that the next close needs a fresh opening burst before it can
                    // show particles.
                    this.openedAtTick = Long.MIN_VALUE / 2;
                }
            }
            // Runs on both sides. On the server it only repeats the value startOpen or stopOpen
            // already set.
            this.customOpenCount = type;
        }
        return super.triggerEvent(id, type);
    }

    /**
     * The method is generic so it fits a block entity ticker. Any entity that is not this type is
     * ignored.
     */
    public static <T extends BlockEntity> void tick(Level level, BlockPos pos, BlockState state, T blockEntity) {
        if (blockEntity instanceof NetheriteChestBlockEntity chest) {
            // The pulse check runs only on the client and only while a pulse is pending.
            if (level.isClientSide() && chest.secondWaveTick != Long.MIN_VALUE / 2) {
                long now = level.getGameTime();
                if (now >= chest.secondWaveTick) {
                    // The pending tick is cleared before spawning, so each scheduled pulse fires
                    // at most once.
                    chest.secondWaveTick = Long.MIN_VALUE / 2;
                    // The pulse is skipped if the chest closed before the delay ran out.
                    if (chest.customOpenCount > 0) {
                        chest.spawnResonancePulse();
                    }
                }
            }

            // Runs every tick, after the pulse check.
            ChestBlockEntity.lidAnimateTick(level, pos, state, chest);
        }
    }

    /**
     * Delayed second wave after opening: a ring of hover and end rod particles
     * expanding outward and upward, glow particles and a few soul fire flames.
     */
    private void spawnResonancePulse() {
        Level level = this.level;
        // The showChestParticles flag turns off all three particle methods. For the mod's own
        // particle types, the three trailing arguments passed are target coordinates. For the
        // vanilla types they are velocities.
        if (level == null || !In2bubble.showChestParticles) return;
        RandomSource rng = level.getRandom();
        double cx = this.worldPosition.getX() + 0.5;
        double cy = this.worldPosition.getY() + 0.5;
        double cz = this.worldPosition.getZ() + 0.5;

        // Twelve spokes 30 degrees apart, each with up to 0.2 rad of jitter. Each starts 0.15 to
        // 0.3 from the centre and heads for a target 2.2 to 2.8 out, with hover and end rod
        // particles alternating.
        for (int i = 0; i < 12; i++) {
            double angle = (Math.PI / 6) * i + rng.nextDouble() * 0.2;
            double r = 0.15 + rng.nextDouble() * 0.15;
            double targetX = cx + Math.cos(angle) * (2.2 + rng.nextDouble() * 0.6);
            double targetY = cy + 0.35 + rng.nextDouble() * 0.5;
            double targetZ = cz + Math.sin(angle) * (2.2 + rng.nextDouble() * 0.6);
            if (i % 2 == 0) {
                level.addParticle(In2bubble.NETHERITE_HOVER_PARTICLE,
                        cx + Math.cos(angle) * r, cy + 0.3, cz + Math.sin(angle) * r,
                        targetX, targetY, targetZ);
            } else {
                level.addParticle(In2bubble.NETHERITE_END_ROD_PARTICLE,
                        cx + Math.cos(angle) * r, cy + 0.3, cz + Math.sin(angle) * r,
                        targetX, targetY, targetZ);
            }
        }

        for (int i = 0; i < 8; i++) {
            // The pi/8 offset places the eight glow spokes at 22.5 degrees plus 45 times k,
            // between the directions of the first ring.
            double angle = (Math.PI / 4) * i + Math.PI / 8 + rng.nextDouble() * 0.25;
            double targetX = cx + Math.cos(angle) * (1.8 + rng.nextDouble() * 0.8);
            double targetY = cy + 0.1 + rng.nextDouble() * 0.7;
            double targetZ = cz + Math.sin(angle) * (1.8 + rng.nextDouble() * 0.8);
            level.addParticle(In2bubble.NETHERITE_GLOW_PARTICLE,
                    cx, cy + 0.3, cz,
                    targetX, targetY, targetZ);
        }

        for (int i = 0; i < 5; i++) {
            // Each flame starts within 0.125 of the centre and rises at 0.06 to 0.10 with almost
            // no sideways drift.
            double ox = (rng.nextDouble() - 0.5) * 0.25;
            double oz = (rng.nextDouble() - 0.5) * 0.25;
            level.addParticle(ParticleTypes.SOUL_FIRE_FLAME,
                    cx + ox, cy + 0.4, cz + oz,
                    (rng.nextDouble() - 0.5) * 0.015,
                    0.06 + rng.nextDouble() * 0.04,
                    (rng.nextDouble() - 0.5) * 0.015);
        }
    }

    /**
     * Opening: rings of custom particles fly out from the chest centre to targets
     * around and above it, flames and lava rise from inside, and soul fire
     * flames sink from above the lid.
     */
    private void spawnOpenParticles() {
        Level level = this.level;
        if (level == null || !In2bubble.showChestParticles) return;
        RandomSource rng = level.getRandom();
        double cx = this.worldPosition.getX() + 0.5;
        double cy = this.worldPosition.getY() + 0.5;
        double cz = this.worldPosition.getZ() + 0.5;

        // Eight glow spokes 45 degrees apart, with targets 0.7 to 1.05 out near the chest's mid
        // height.
        for (int i = 0; i < 8; i++) {
            double angle = (Math.PI / 4 * i) + rng.nextDouble() * 0.3;
            double r = 0.7 + rng.nextDouble() * 0.35;
            double targetX = cx + Math.cos(angle) * r;
            double targetY = cy - 0.15 + rng.nextDouble() * 0.25;
            double targetZ = cz + Math.sin(angle) * r;
            level.addParticle(In2bubble.NETHERITE_GLOW_PARTICLE,
                    cx, cy, cz,
                    targetX, targetY, targetZ);
        }

        for (int i = 0; i < 9; i++) {
            // This ring of nine is offset by half a step, pi/9 or 20 degrees, so its targets fall
            // between spokes of the same count.
            double angle = (Math.PI * 2 / 9) * i + Math.PI / 9 + rng.nextDouble() * 0.25;
            double r = 1.05 + rng.nextDouble() * 0.45;
            double targetX = cx + Math.cos(angle) * r;
            double targetY = cy + 0.2 + rng.nextDouble() * 0.35;
            double targetZ = cz + Math.sin(angle) * r;
            level.addParticle(In2bubble.NETHERITE_END_ROD_PARTICLE,
                    cx, cy, cz,
                    targetX, targetY, targetZ);
        }

        for (int i = 0; i < 7; i++) {
            double angle = (Math.PI * 2 / 7) * i + rng.nextDouble() * 0.3;
            double r = 0.8 + rng.nextDouble() * 0.5;
            double targetX = cx + Math.cos(angle) * r;
            double targetY = cy + 0.6 + rng.nextDouble() * 0.3;
            double targetZ = cz + Math.sin(angle) * r;
            level.addParticle(In2bubble.NETHERITE_HOVER_PARTICLE,
                    cx, cy, cz,
                    targetX, targetY, targetZ);
        }

        // The outer ring has radius 1.5 to 2.2 and is raised 0.25 to 0.85 above the centre.
        for (int i = 0; i < 6; i++) {
            double angle = (Math.PI / 3) * i + rng.nextDouble() * 0.35;
            double r = 1.5 + rng.nextDouble() * 0.7;
            double targetX = cx + Math.cos(angle) * r;
            double targetY = cy + 0.25 + rng.nextDouble() * 0.60;
            double targetZ = cz + Math.sin(angle) * r;
            level.addParticle(In2bubble.NETHERITE_GLOW_PARTICLE,
                    cx, cy, cz,
                    targetX, targetY, targetZ);
        }

        // A tight ring, radius 0.35 to 0.7, placed 0.9 to 1.25 above the centre, alternating end
        // rod and hover particles.
        for (int i = 0; i < 6; i++) {
            double angle = (Math.PI / 3) * i + rng.nextDouble() * 0.4;
            double r = 0.35 + rng.nextDouble() * 0.35;
            double targetX = cx + Math.cos(angle) * r;
            double targetY = cy + 0.90 + rng.nextDouble() * 0.35;
            double targetZ = cz + Math.sin(angle) * r;
            if (i % 2 == 0) {
                level.addParticle(In2bubble.NETHERITE_END_ROD_PARTICLE,
                        cx, cy, cz,
                        targetX, targetY, targetZ);
            } else {
                level.addParticle(In2bubble.NETHERITE_HOVER_PARTICLE,
                        cx, cy, cz,
                        targetX, targetY, targetZ);
            }
        }

        // Offsets of up to 0.5 in each direction. The horizontal velocity is 0.04 times the
        // offset, so flames spread outward as they rise.
        for (int i = 0; i < 14; i++) {
            double ox = (rng.nextDouble() - 0.5) * 1.0;
            double oz = (rng.nextDouble() - 0.5) * 1.0;
            level.addParticle(ParticleTypes.FLAME,
                    cx + ox, cy - 0.10, cz + oz,
                    ox * 0.04, 0.10 + rng.nextDouble() * 0.08, oz * 0.04);
        }
        for (int i = 0; i < 10; i++) {
            // Ten lava drops at 36 degree steps with horizontal speed 0.10, thrown outward in a
            // circle.
            double angle = (Math.PI / 5) * i;
            level.addParticle(ParticleTypes.LAVA,
                    cx, cy + 0.10, cz,
                    Math.cos(angle) * 0.10, 0.10 + rng.nextDouble() * 0.06, Math.sin(angle) * 0.10);
        }

        // These start a block above the centre with a downward velocity of -0.04 to -0.08, so they
        // sink toward the lid.
        for (int i = 0; i < 8; i++) {
            double ox = (rng.nextDouble() - 0.5) * 0.8;
            double oz = (rng.nextDouble() - 0.5) * 0.8;
            level.addParticle(ParticleTypes.SOUL_FIRE_FLAME,
                    cx + ox, cy + 1.00, cz + oz,
                    (rng.nextDouble() - 0.5) * 0.03,
                    -0.04 - rng.nextDouble() * 0.04,
                    (rng.nextDouble() - 0.5) * 0.03);
        }
    }

    /**
     * Closing: rings of custom particles start around and above the chest and
     * converge on its centre, soul fire flames sink into the lid, and lava and
     * flames are drawn inward.
     */
    private void spawnCloseParticles() {
        Level level = this.level;
        if (level == null || !In2bubble.showChestParticles) return;
        RandomSource rng = level.getRandom();
        double cx = this.worldPosition.getX() + 0.5;
        double cy = this.worldPosition.getY() + 0.5;
        double cz = this.worldPosition.getZ() + 0.5;

        // The closing rings mirror the opening: each particle starts on a ring and is given the
        // chest centre, slightly raised, as its target.
        for (int i = 0; i < 8; i++) {
            double angle = (Math.PI / 4 * i) + rng.nextDouble() * 0.3;
            double r = 1.3 + rng.nextDouble() * 0.55;
            double sx = cx + Math.cos(angle) * r;
            double sy = cy + 0.15 + rng.nextDouble() * 0.35;
            double sz = cz + Math.sin(angle) * r;
            level.addParticle(In2bubble.NETHERITE_GLOW_PARTICLE,
                    sx, sy, sz,
                    cx, cy + 0.10, cz);
        }

        for (int i = 0; i < 9; i++) {
            double angle = (Math.PI * 2 / 9) * i + Math.PI / 9 + rng.nextDouble() * 0.25;
            double r = 1.05 + rng.nextDouble() * 0.45;
            double sx = cx + Math.cos(angle) * r;
            double sy = cy + 0.30 + rng.nextDouble() * 0.30;
            double sz = cz + Math.sin(angle) * r;
            level.addParticle(In2bubble.NETHERITE_END_ROD_PARTICLE,
                    sx, sy, sz,
                    cx, cy + 0.25, cz);
        }

        for (int i = 0; i < 7; i++) {
            double angle = (Math.PI * 2 / 7) * i + rng.nextDouble() * 0.3;
            double r = 0.85 + rng.nextDouble() * 0.45;
            double sx = cx + Math.cos(angle) * r;
            double sy = cy + 0.55 + rng.nextDouble() * 0.30;
            double sz = cz + Math.sin(angle) * r;
            level.addParticle(In2bubble.NETHERITE_HOVER_PARTICLE,
                    sx, sy, sz,
                    cx, cy + 0.40, cz);
        }

        for (int i = 0; i < 6; i++) {
            double angle = (Math.PI / 3) * i + rng.nextDouble() * 0.35;
            double r = 1.6 + rng.nextDouble() * 0.65;
            double sx = cx + Math.cos(angle) * r;
            double sy = cy + 0.20 + rng.nextDouble() * 0.55;
            double sz = cz + Math.sin(angle) * r;
            level.addParticle(In2bubble.NETHERITE_GLOW_PARTICLE,
                    sx, sy, sz,
                    cx, cy + 0.15, cz);
        }

        for (int i = 0; i < 6; i++) {
            double angle = (Math.PI / 3) * i + rng.nextDouble() * 0.4;
            double r = 0.4 + rng.nextDouble() * 0.35;
            double sx = cx + Math.cos(angle) * r;
            double sy = cy + 0.95 + rng.nextDouble() * 0.30;
            double sz = cz + Math.sin(angle) * r;
            if (i % 2 == 0) {
                level.addParticle(In2bubble.NETHERITE_END_ROD_PARTICLE,
                        sx, sy, sz,
                        cx, cy + 0.20, cz);
            } else {
                level.addParticle(In2bubble.NETHERITE_HOVER_PARTICLE,
                        sx, sy, sz,
                        cx, cy + 0.20, cz);
            }
        }

        for (int i = 0; i < 8; i++) {
            // The velocity is the negated offset times 0.04, so flames move inward while falling
            // at 0.09 to 0.15.
            double ox = (rng.nextDouble() - 0.5) * 0.9;
            double oz = (rng.nextDouble() - 0.5) * 0.9;
            level.addParticle(ParticleTypes.SOUL_FIRE_FLAME,
                    cx + ox, cy + 1.05, cz + oz,
                    -ox * 0.04, -0.09 - rng.nextDouble() * 0.06, -oz * 0.04);
        }
        for (int i = 0; i < 8; i++) {
            double angle = (Math.PI / 4) * i;
            double r = 0.95 + rng.nextDouble() * 0.35;
            // For example, the spoke at angle 0 with r = 1.0 starts 1.0 east of the centre and
            // moves west at 0.06.
            double sx = Math.cos(angle) * r;
            double sz = Math.sin(angle) * r;
            level.addParticle(ParticleTypes.LAVA,
                    cx + sx, cy + 0.10, cz + sz,
                    -sx * 0.06, 0.05, -sz * 0.06);
        }
        for (int i = 0; i < 12; i++) {
            // These mirror the opening flames: negated offsets pull them inward as they rise at
            // 0.07 to 0.12.
            double ox = (rng.nextDouble() - 0.5) * 1.1;
            double oz = (rng.nextDouble() - 0.5) * 1.1;
            level.addParticle(ParticleTypes.FLAME,
                    cx + ox, cy - 0.10, cz + oz,
                    -ox * 0.04, 0.07 + rng.nextDouble() * 0.05, -oz * 0.04);
        }
    }
}
