// Stand-in for Minecraft's MinecraftServer: the integrated server, its level and the task queue it runs each tick.
package net.minecraft.server;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.commands.arguments.blocks.BlockStateParser;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;

public class MinecraftServer {
    private static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");
    private final ServerLevel overworld = new ServerLevel();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public ServerLevel overworld() {
        return overworld;
    }

    /** Queues the task for the server thread; it runs on the next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs a player's command; only /setblock is known here. Returns whether it succeeded. */
    public boolean runCommand(ServerPlayer player, String command) {
        String[] args = command.trim().replaceFirst("^/", "").split("\\s+");
        try {
            if (args.length == 5 && args[0].equals("setblock")) {
                BlockPos pos = new BlockPos(Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]));
                return player.level().setBlock(pos, BlockStateParser.parse(args[4]), Block.UPDATE_ALL);
            }
            LOGGER.warn("Unknown or incomplete command: {}", command);
        } catch (IllegalArgumentException e) {
            LOGGER.warn("Command {} failed: {}", command, e.getMessage());
        }
        return false;
    }

    /** One server tick: runs the queued tasks. */
    public void tickServer() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }
}
