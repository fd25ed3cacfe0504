package in2bubble.upgradedchests.block;

import in2bubble.upgradedchests.In2bubble;
import in2bubble.upgradedchests.In2bubbleMenus;
import in2bubble.upgradedchests.block.entity.DiamondChestBlockEntity;
import in2bubble.upgradedchests.inventory.DiamondChestMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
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

/**
 * Has no ticker and no animateTick: the diamond block entity's open and close bursts already spawn
 * its particles.
 */
public class DiamondChestBlock extends ChestBlock {

    public DiamondChestBlock(BlockBehaviour.Properties props) {
        // The supplier reads DIAMOND_CHEST_BLOCK_ENTITY only when it is called, so that field may
        // still be unset while this block is being constructed.
        super(() -> In2bubble.DIAMOND_CHEST_BLOCK_ENTITY, SoundEvents.CHEST_OPEN, SoundEvents.CHEST_CLOSE, props);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // This block draws no static block model.
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new DiamondChestBlockEntity(pos, state);
    }

    // Returns the partner position if this block is part of a double chest, null if single.
    private BlockPos getPartnerPos(Level level, BlockPos pos, BlockState state) {
        if (state.getValue(TYPE) == ChestType.SINGLE) return null;
        return getConnectedBlockPos(pos, state);
    }

    @Override
    public MenuProvider getMenuProvider(BlockState state, Level level, BlockPos pos) {
        BlockEntity entity = level.getBlockEntity(pos);
        // Gives no menu when the block entity here is not a diamond chest.
        if (!(entity instanceof DiamondChestBlockEntity chest)) return null;

        Container container = chest;
        BlockPos partnerPos = getPartnerPos(level, pos, state);
        if (partnerPos != null) {
            BlockEntity partnerEntity = level.getBlockEntity(partnerPos);
            // If the partner is missing or is another kind of chest, the menu shows only this
            // half.
            if (partnerEntity instanceof DiamondChestBlockEntity partner) {
                // always place lower coordinates in left slots
                DiamondChestBlockEntity left = chest, right = partner;
                if (partnerPos.getX() < pos.getX() || partnerPos.getZ() < pos.getZ()) {
                    left = partner;
                    right = chest;
                }
                container = new CompoundContainer(left, right);
            }
        }

        // container is reassigned above, so it is copied into a final local that the lambda can
        // capture.
        final Container menuContainer = container;
        // Any size above 135 picks the double layout.
        final boolean isDouble = menuContainer.getContainerSize() > 135;
        return new SimpleMenuProvider(
            (syncId, playerInv, player) -> new DiamondChestMenu(
                isDouble ? In2bubbleMenus.DIAMOND_CHEST_DOUBLE : In2bubbleMenus.DIAMOND_CHEST_SINGLE,
                syncId, playerInv, menuContainer
            ),
            Component.translatable("container.upgraded_chests.diamond_chest")
        );
    }
}
