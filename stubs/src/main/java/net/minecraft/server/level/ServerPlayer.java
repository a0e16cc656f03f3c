// Stand-in for Minecraft's ServerPlayer: the server's copy of a player, in a ServerLevel.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    /** Whether the player may use an item on that block: adventure and spectator players may not. */
    public boolean mayUseItemAt(BlockPos pos, Direction direction, ItemStack stack) {
        return (gameMode() == GameType.SURVIVAL || gameMode() == GameType.CREATIVE) && level().isInWorldBounds(pos);
    }
}
