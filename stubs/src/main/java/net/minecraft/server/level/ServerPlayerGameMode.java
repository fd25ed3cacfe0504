// Stand-in for the host (Minecraft): the server side of a player's block use.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class ServerPlayerGameMode {
    // Forge's RightClickBlock goes first; a cancelled event stops the use.
    public InteractionResult useItemOn(ServerPlayer player, Level level, BlockPos pos) {
        if (PlayerInteractEvent.RightClickBlock.BUS.post(new PlayerInteractEvent.RightClickBlock(player, pos))) return InteractionResult.PASS;
        BlockState state = level.getBlockState(pos);
        return state.getBlock().useWithoutItem(state, level, pos, player);
    }
}
