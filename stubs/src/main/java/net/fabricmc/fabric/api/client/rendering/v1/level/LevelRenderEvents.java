// Stand-in for Fabric API's LevelRenderEvents: the callback where mods submit world geometry for the frame.
package net.fabricmc.fabric.api.client.rendering.v1.level;

import net.fabricmc.fabric.api.event.Event;

public class LevelRenderEvents {
    public static final Event<CollectSubmits> COLLECT_SUBMITS = new Event<>(listeners -> context -> {
        for (CollectSubmits listener : listeners) {
            listener.collectSubmits(context);
        }
    });

    @FunctionalInterface
    public interface CollectSubmits {
        void collectSubmits(LevelRenderContext context);
    }
}
