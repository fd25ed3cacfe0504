/*
 * Gives an iron chest block its block entity, its menu and its open-state particles, reusing the
 * inherited chest behaviour for the rest. Opening the chest gathers IronChestBlockEntity slots,
 * combining this chest's slots with a matching partner's when the block state says it is half of a
 * double chest. It then hands them to an IronChestMenu, choosing the single or double menu type
 * from the container size. While the chest is open, animateTick adds glow and enchant particles.
 */
package in2bubble.upgradedchests.block;

import in2bubble.upgradedchests.In2bubble;
import in2bubble.upgradedchests.In2bubbleMenus;
import in2bubble.upgradedchests.block.entity.IronChestBlockEntity;
import in2bubble.upgradedchests.inventory.IronChestMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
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

public class IronChestBlock extends ChestBlock {

    public IronChestBlock(BlockBehaviour.Properties props) {
        super(() -> In2bubble.IRON_CHEST_BLOCK_ENTITY, SoundEvents.CHEST_OPEN, SoundEvents.CHEST_CLOSE, props);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // With INVISIBLE, the block's own model draws nothing for this chest.
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new IronChestBlockEntity(pos, state);
    }

    // Returns the partner position if this block is part of a double chest, null if single.
    private BlockPos getPartnerPos(Level level, BlockPos pos, BlockState state) {
        // A SINGLE chest has no partner. For the other chest types, the inherited
        // getConnectedBlockPos supplies the neighbouring position the state points to.
        if (state.getValue(TYPE) == ChestType.SINGLE) return null;
        return getConnectedBlockPos(pos, state);
    }

    @Override
    public MenuProvider getMenuProvider(BlockState state, Level level, BlockPos pos) {
        BlockEntity entity = level.getBlockEntity(pos);
        // If there is no block entity at pos, or it is of another type, no menu provider is
        // returned.
        if (!(entity instanceof IronChestBlockEntity chest)) return null;

        Container container = chest;
        BlockPos partnerPos = getPartnerPos(level, pos, state);
        if (partnerPos != null) {
            BlockEntity partnerEntity = level.getBlockEntity(partnerPos);
            // If the partner position holds no IronChestBlockEntity, container stays as this chest
            // alone and the single menu type is used.
            if (partnerEntity instanceof IronChestBlockEntity partner) {
                // always place lower coordinates in left slots
                IronChestBlockEntity left = chest, right = partner;
                if (partnerPos.getX() < pos.getX() || partnerPos.getZ() < pos.getZ()) {
                    left = partner;
                    right = chest;
                }
                container = new CompoundContainer(left, right);
            }
        }

        final Container menuContainer = container;
        // This test needs the joined size to be exactly 108; a container of any other size, larger
        // or smaller, opens the single menu type.
        final boolean isDouble = menuContainer.getContainerSize() == 108;
        return new SimpleMenuProvider(
            (syncId, playerInv, player) -> new IronChestMenu(
                isDouble ? In2bubbleMenus.IRON_CHEST_DOUBLE : In2bubbleMenus.IRON_CHEST_SINGLE,
                syncId, playerInv, menuContainer
            ),
            Component.translatable("container.upgraded_chests.iron_chest")
        );
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        BlockEntity entity = level.getBlockEntity(pos);
        if (entity instanceof IronChestBlockEntity chest) {
            // Particles need both a positive open count and the global
            // In2bubble.showChestParticles flag. Even then, the nextInt(2) check adds them on only
            // about half of the calls.
            if (chest.getOpenCount() > 0 && In2bubble.showChestParticles) {
                if (random.nextInt(2) == 0) {
                    double x = pos.getX() + 0.5 + (random.nextDouble() - 0.5) * 0.6;
                    double y = pos.getY() + 0.8 + (random.nextDouble() - 0.5) * 0.2;
                    double z = pos.getZ() + 0.5 + (random.nextDouble() - 0.5) * 0.6;
                    // Both particles start at the same point; the glow gets an upward speed of
                    // 0.02 and the enchant particle 0.1.
                    level.addParticle(ParticleTypes.GLOW, x, y, z, 0, 0.02, 0);
                    level.addParticle(ParticleTypes.ENCHANT, x, y, z, 0, 0.1, 0);
                }
            }
        }
        // The inherited animateTick runs on every call, after the particle step, whether or not
        // any particles were added.
        super.animateTick(state, level, pos, random);
    }
}
