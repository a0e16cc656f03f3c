package io.github.raldalio.maltcore.client;

import net.minecraft.client.KeyMapping;

/**
 * Tells a short press of a key from a long one. Call {@link #tick()} once a client tick: a press
 * released before {@code ticks} ticks runs the short action once; a press held {@code ticks} ticks
 * runs the long action once, and its release runs nothing.
 */
public class LongPressAction {
    private final KeyMapping key;
    private final int ticks;
    private final Runnable shortPress;
    private final Runnable longPress;
    private int heldTicks;
    private boolean longFired;

    public LongPressAction(KeyMapping key, int ticks, Runnable shortPress, Runnable longPress) {
        this.key = key;
        this.ticks = ticks;
        this.shortPress = shortPress;
        this.longPress = longPress;
    }

    public void tick() {
        boolean clicked = false;
        while (key.consumeClick()) {
            clicked = true;
        }
        if (key.isDown()) {
            heldTicks++;
            if (heldTicks == ticks) {
                longFired = true;
                longPress.run();
            }
            return;
        }
        if ((heldTicks > 0 || clicked) && !longFired) {
            shortPress.run();
        }
        heldTicks = 0;
        longFired = false;
    }
}
