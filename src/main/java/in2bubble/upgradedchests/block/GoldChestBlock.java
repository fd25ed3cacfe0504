/*
 * Builds a gold chest on top of the inherited chest block and backs it with GoldChestBlockEntity.
 * When the chest is opened, getMenuProvider finds this block entity. If the block state marks it
 * as half of a double chest and the neighbour holds the same kind of entity, it joins the two into
 * one CompoundContainer. The joined size then picks the single or double menu type. While the
 * chest has viewers, animateTick adds gold particles before the inherited tick runs.
 */
package in2bubble.upgradedchests.block;

import in2bubble.upgradedchests.In2bubble;
import in2bubble.upgradedchests.In2bubbleMenus;
import in2bubble.upgradedchests.block.entity.GoldChestBlockEntity;
import in2bubble.upgradedchests.inventory.GoldChestMenu;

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
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;

public class GoldChestBlock extends ChestBlock {

    public GoldChestBlock(BlockBehaviour.Properties props) {
        // The lambda reads In2bubble.GOLD_CHEST_BLOCK_ENTITY only when the supertype calls it, so
        // that static field may be assigned after this block is constructed.
        super(() -> In2bubble.GOLD_CHEST_BLOCK_ENTITY, SoundEvents.CHEST_OPEN, SoundEvents.CHEST_CLOSE, props);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new GoldChestBlockEntity(pos, state);
    }

    // Returns the partner position if this block is part of a double chest, null if single.
    private BlockPos getPartnerPos(Level level, BlockPos pos, BlockState state) {
        if (state.getValue(TYPE) == ChestType.SINGLE) return null;
        return getConnectedBlockPos(pos, state);
    }

    @Override
    public MenuProvider getMenuProvider(BlockState state, Level level, BlockPos pos) {
        BlockEntity entity = level.getBlockEntity(pos);
        if (!(entity instanceof GoldChestBlockEntity chest)) return null;

        Container container = chest;
        BlockPos partnerPos = getPartnerPos(level, pos, state);
        if (partnerPos != null) {
            BlockEntity partnerEntity = level.getBlockEntity(partnerPos);
            if (partnerEntity instanceof GoldChestBlockEntity partner) {
                // always place lower coordinates in left slots
                GoldChestBlockEntity left = chest, right = partner;
                // The partner goes first if either of its coordinates is lower. For example, this
                // chest at (5, 64, 3) with its partner at (4, 64, 3) gives 4 < 5, so the partner's
                // slots come before this chest's.
                if (partnerPos.getX() < pos.getX() || partnerPos.getZ() < pos.getZ()) {
                    left = partner;
                    right = chest;
                }
                container = new CompoundContainer(left, right);
            }
        }

        // This copy is needed because container is reassigned above, and the lambda can capture
        // only an effectively final variable.
        final Container menuContainer = container;
        // Any container larger than 81 slots opens the double menu type. A lone chest, or one
        // whose neighbour is not a gold chest entity, opens the single type.
        final boolean isDouble = menuContainer.getContainerSize() > 81;
        return new SimpleMenuProvider(
            (syncId, playerInv, player) -> new GoldChestMenu(
                isDouble ? In2bubbleMenus.GOLD_CHEST_DOUBLE : In2bubbleMenus.GOLD_CHEST_SINGLE,
                syncId, playerInv, menuContainer
            ),
            Component.translatable("container.upgraded_chests.gold_chest")
        );
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        BlockEntity entity = level.getBlockEntity(pos);
        if (entity instanceof GoldChestBlockEntity chest) {
            if (chest.getOpenCount() > 0 && In2bubble.showChestParticles && random.nextInt(2) == 0) {
                // Each offset is (nextDouble() - 0.5) times a span, so x and z land within 0.3 of
                // the block centre and y within 0.1 of 0.8 up. A draw of 0.25 gives x = pos.x +
                // 0.5 - 0.15 = pos.x + 0.35.
                double x = pos.getX() + 0.5 + (random.nextDouble() - 0.5) * 0.6;
                double y = pos.getY() + 0.8 + (random.nextDouble() - 0.5) * 0.2;
                double z = pos.getZ() + 0.5 + (random.nextDouble() - 0.5) * 0.6;
                level.addParticle(In2bubble.GOLD_GLOW_PARTICLE, x, y, z, 0, 0.02, 0);
                level.addParticle(In2bubble.GOLD_END_ROD_PARTICLE, x, y, z, 0, 0.1, 0);
            }
        }
        super.animateTick(state, level, pos, random);
    }
}
