/*
 * Defines the netherite chest block on top of the inherited chest block, backed by
 * NetheriteChestBlockEntity. It also installs a ticker that calls that entity's static tick
 * method. Opening the chest joins this chest and a matching partner into one container when the
 * state marks a double chest, and the container size picks the menu type. While the chest has
 * viewers, animateTick draws three particle layers around the block: glow puffs, a ring of
 * sparkles that circle the chest, and hover particles above it.
 */
package in2bubble.upgradedchests.block;

import in2bubble.upgradedchests.In2bubble;
import in2bubble.upgradedchests.In2bubbleMenus;
import in2bubble.upgradedchests.block.entity.NetheriteChestBlockEntity;
import in2bubble.upgradedchests.inventory.NetheriteChestMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;

public class NetheriteChestBlock extends ChestBlock {

    public NetheriteChestBlock(BlockBehaviour.Properties props) {
        super(() -> In2bubble.NETHERITE_CHEST_BLOCK_ENTITY, SoundEvents.CHEST_OPEN, SoundEvents.CHEST_CLOSE, props);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // createTickerHelper returns NetheriteChestBlockEntity::tick only when the requested type
        // is NETHERITE_CHEST_BLOCK_ENTITY. There is no isClientSide check, so the ticker is
        // offered on both sides.
        return createTickerHelper(type, In2bubble.NETHERITE_CHEST_BLOCK_ENTITY, NetheriteChestBlockEntity::tick);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new NetheriteChestBlockEntity(pos, state);
    }

    // Returns the partner position if this block is part of a double chest, null if single.
    private BlockPos getPartnerPos(Level level, BlockPos pos, BlockState state) {
        if (state.getValue(TYPE) == ChestType.SINGLE) return null;
        return getConnectedBlockPos(pos, state);
    }

    @Override
    public MenuProvider getMenuProvider(BlockState state, Level level, BlockPos pos) {
        BlockEntity entity = level.getBlockEntity(pos);
        if (!(entity instanceof NetheriteChestBlockEntity chest)) return null;

        Container container = chest;
        BlockPos partnerPos = getPartnerPos(level, pos, state);
        if (partnerPos != null) {
            BlockEntity partnerEntity = level.getBlockEntity(partnerPos);
            if (partnerEntity instanceof NetheriteChestBlockEntity partner) {
                // always place lower coordinates in left slots
                NetheriteChestBlockEntity left = chest, right = partner;
                if (partnerPos.getX() < pos.getX() || partnerPos.getZ() < pos.getZ()) {
                    left = partner;
                    right = chest;
                }
                container = new CompoundContainer(left, right);
            }
        }

        final Container menuContainer = container;
        // Any joined container larger than 270 slots selects the double menu type.
        final boolean isDouble = menuContainer.getContainerSize() > 270;
        return new SimpleMenuProvider(
            (syncId, playerInv, player) -> new NetheriteChestMenu(
                isDouble ? In2bubbleMenus.NETHERITE_CHEST_DOUBLE : In2bubbleMenus.NETHERITE_CHEST_SINGLE,
                syncId, playerInv, menuContainer
            ),
            Component.translatable("container.upgraded_chests.netherite_chest")
        );
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        BlockEntity entity = level.getBlockEntity(pos);
        if (entity instanceof NetheriteChestBlockEntity chest) {
            // There is no coin flip at this level. Every call with a positive open count and the
            // flag set adds at least one glow puff.
            if (chest.getOpenCount() > 0 && In2bubble.showChestParticles) {
                double cx = pos.getX() + 0.5;
                double cy = pos.getY() + 0.5;
                double cz = pos.getZ() + 0.5;

                // base glow puffs
                int count = 1 + random.nextInt(3);
                // count is 1 to 3, since nextInt(3) returns 0, 1 or 2. Each puff lands within
                // 0.275 of the centre in x and z and 0.1 to 0.45 above it. It drifts up at 0.008
                // to 0.018 with a sideways drift of at most 0.004.
                for (int i = 0; i < count; i++) {
                    double x = cx + (random.nextDouble() - 0.5) * 0.55;
                    double y = cy + 0.1 + random.nextDouble() * 0.35;
                    double z = cz + (random.nextDouble() - 0.5) * 0.55;
                    double sx = (random.nextDouble() - 0.5) * 0.008;
                    double sy = 0.008 + random.nextDouble() * 0.01;
                    double sz = (random.nextDouble() - 0.5) * 0.008;
                    level.addParticle(In2bubble.NETHERITE_GLOW_PARTICLE, x, y, z, sx, sy, sz);
                }

                // occasional end-rod sparkle on a ring, moving tangentially around the chest
                if (random.nextInt(3) == 0) {
                    // This branch runs on one call in three. The point lies on a circle of radius
                    // 0.35 to 0.65 around the centre, 0.65 to 0.85 above it.
                    double angle = random.nextDouble() * Math.PI * 2.0;
                    double radius = 0.35 + random.nextDouble() * 0.3;
                    double x = cx + Math.cos(angle) * radius;
                    double y = cy + 0.65 + random.nextDouble() * 0.2;
                    double z = cz + Math.sin(angle) * radius;
                    // The velocity (-sin, cos) is perpendicular to the radius vector (cos, sin),
                    // so the sparkle moves along the circle. At angle 0 it starts at cx + radius
                    // with velocity (0, 0.004, 0.015), heading toward +z.
                    double sx = -Math.sin(angle) * 0.015;
                    double sy = 0.004;
                    double sz = Math.cos(angle) * 0.015;
                    level.addParticle(In2bubble.NETHERITE_END_ROD_PARTICLE, x, y, z, sx, sy, sz);
                }

                // occasional hover particle above the chest
                if (random.nextInt(5) == 0) {
                    // This branch runs on one call in five. It adds a hover particle within 0.35
                    // of the centre in x and z, 0.5 to 0.85 above it, with a slow drift of 0.005
                    // upward and at most 0.006 sideways.
                    double x = cx + (random.nextDouble() - 0.5) * 0.7;
                    double y = cy + 0.5 + random.nextDouble() * 0.35;
                    double z = cz + (random.nextDouble() - 0.5) * 0.7;
                    double sx = (random.nextDouble() - 0.5) * 0.012;
                    double sy = 0.005;
                    double sz = (random.nextDouble() - 0.5) * 0.012;
                    level.addParticle(In2bubble.NETHERITE_HOVER_PARTICLE, x, y, z, sx, sy, sz);
                }
            }
        }
        // The inherited animateTick always runs after these particle layers.
        super.animateTick(state, level, pos, random);
    }
}
