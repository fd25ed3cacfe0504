// Stand-in for the host (Minecraft): a block kind with its default state and behaviour hooks.
package net.minecraft.world.level.block;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour {
    private final BlockBehaviour.Properties properties;
    /**
     * Starts with no property values, unlike Minecraft, where the block's state definition fixes
     * which properties its states carry; here properties enter only through setValue.
     */
    private BlockState defaultState = new BlockState(this, Map.of());

    public Block(BlockBehaviour.Properties properties) {
        this.properties = properties;
    }

    protected final void registerDefaultState(BlockState state) {
        this.defaultState = state;
    }

    public final BlockState defaultBlockState() {
        return defaultState;
    }

    public String getDescriptionId() {
        return "block." + properties.id().identifier().toString().replace(':', '.');
    }

    // Stand-in hook: the state a block gets when placed at pos.
    public BlockState getStateForPlacement(Level level, BlockPos pos) {
        return defaultBlockState();
    }

    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player) {
        return InteractionResult.PASS;
    }

    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
    }

    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public String toString() {
        return properties.id().identifier().toString();
    }
}
