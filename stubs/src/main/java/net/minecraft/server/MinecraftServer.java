// Stand-in for Minecraft's MinecraftServer: the integrated server, its level and the task queue it runs each tick.
package net.minecraft.server;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.server.level.ServerLevel;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public ServerLevel overworld() {
        return overworld;
    }

    /** Queues the task for the server thread; it runs on the next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** One server tick: runs the queued tasks. */
    public void tickServer() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }
}
