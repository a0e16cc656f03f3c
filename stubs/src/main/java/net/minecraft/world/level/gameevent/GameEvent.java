// Stand-in for Minecraft's GameEvent: named world events, which nothing listens to here.
package net.minecraft.world.level.gameevent;

import net.minecraft.core.Holder;

public class GameEvent {
    public static final Holder<GameEvent> ENTITY_PLACE = Holder.direct(new GameEvent());
}
