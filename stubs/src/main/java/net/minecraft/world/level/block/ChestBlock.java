// Stand-in for the host (Minecraft): chest block; equal chests side by side along x join (facing is fixed north).
package net.minecraft.world.level.block;

import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class ChestBlock extends Block implements EntityBlock {
    public static final EnumProperty<ChestType> TYPE = EnumProperty.create("type", ChestType.class);
    protected final Supplier<BlockEntityType<? extends ChestBlockEntity>> blockEntityType;

    public ChestBlock(Supplier<BlockEntityType<? extends ChestBlockEntity>> blockEntityType, SoundEvent openSound, SoundEvent closeSound,
            BlockBehaviour.Properties properties) {
        super(properties);
        this.blockEntityType = blockEntityType;
        registerDefaultState(defaultBlockState().setValue(TYPE, ChestType.SINGLE));
    }

    // LEFT pairs with the block east of it (x+1), RIGHT with the one west (x-1).
    public static BlockPos getConnectedBlockPos(BlockPos pos, BlockState state) {
        return state.getValue(TYPE) == ChestType.LEFT ? pos.east() : pos.west();
    }

    // Joins a single chest of the same block at x-1 (preferred) or x+1, turning that one into the other half.
    @Override
    public BlockState getStateForPlacement(Level level, BlockPos pos) {
        // Minecraft pairs only with a neighbour of the same facing and lets that neighbour change
        // its own type when its shape updates; here the neighbour's new state is written straight
        // into the level.
        BlockState west = level.getBlockState(pos.west());
        if (west.is(this) && west.getValue(TYPE) == ChestType.SINGLE) {
            level.setBlock(pos.west(), west.setValue(TYPE, ChestType.LEFT));
            return defaultBlockState().setValue(TYPE, ChestType.RIGHT);
        }
        BlockState east = level.getBlockState(pos.east());
        if (east.is(this) && east.getValue(TYPE) == ChestType.SINGLE) {
            level.setBlock(pos.east(), east.setValue(TYPE, ChestType.RIGHT));
            return defaultBlockState().setValue(TYPE, ChestType.LEFT);
        }
        return defaultBlockState();
    }

    // The chest's container, or both halves (lower x first) for a double chest.
    public static Container getContainer(ChestBlock block, BlockState state, Level level, BlockPos pos, boolean ignoreBlocked) {
        // ignoreBlocked is never read here; in Minecraft a false value makes a chest with a solid
        // block or a sitting cat above it give null.
        if (!(level.getBlockEntity(pos) instanceof Container chest)) return null;
        if (state.getValue(TYPE) == ChestType.SINGLE) return chest;
        BlockPos otherPos = getConnectedBlockPos(pos, state);
        if (!level.getBlockState(otherPos).is(block) || !(level.getBlockEntity(otherPos) instanceof Container other)) return chest;
        return otherPos.getX() < pos.getX() ? new CompoundContainer(other, chest) : new CompoundContainer(chest, other);
    }

    public MenuProvider getMenuProvider(BlockState state, Level level, BlockPos pos) {
        Container container = getContainer(this, state, level, pos, false);
        if (container instanceof CompoundContainer) {
            return new SimpleMenuProvider((id, inventory, player) -> ChestMenu.sixRows(id, inventory, container),
                    Component.translatable("container.chestDouble"));
        }
        return container instanceof MenuProvider provider ? provider : null;
    }

    @Override
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player) {
        if (!level.isClientSide()) {
            MenuProvider provider = getMenuProvider(state, level, pos);
            if (provider != null) player.openMenu(provider);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ChestBlockEntity(pos, state);
    }

    // The lid animates on the client.
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return level.isClientSide() ? createTickerHelper(type, blockEntityType.get(), ChestBlockEntity::lidAnimateTick) : null;
    }

    // The ticker when the given type is the expected one, else null.
    @SuppressWarnings("unchecked")
    protected static <E extends BlockEntity, A extends BlockEntity> BlockEntityTicker<A> createTickerHelper(BlockEntityType<A> type,
            BlockEntityType<E> expected, BlockEntityTicker<? super E> ticker) {
        return expected == type ? (BlockEntityTicker<A>) ticker : null;
    }
}
