/*
 * Checks that a LongPressAction counts a key tap that both started and ended before its next tick
 * as a short press. The key comes from MaltKeys with its own category. Two one-element arrays
 * count the short-press and long-press callbacks.
 */
package io.github.raldalio.maltcore;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.blaze3d.platform.InputConstants;

import io.github.raldalio.maltcore.client.LongPressAction;
import io.github.raldalio.maltcore.client.MaltKeys;

import net.minecraft.client.KeyMapping;
import org.junit.jupiter.api.Test;

/** A key made by MaltKeys and watched by a LongPressAction ticked once a client tick, as KeyBindings does. */
class LongPressActionTest {
    private static final MaltKeys.KeyCategory CATEGORY = MaltKeys.category("test", "keys", "key.categories.test");

    private final KeyMapping key = MaltKeys.create("key.test.action", InputConstants.KEY_B, CATEGORY);
    private final int[] shortPresses = new int[1];
    private final int[] longPresses = new int[1];
    /**
     * The callbacks increment the arrays, since a lambda can change an array element but cannot
     * reassign a local variable.
     */
    private final LongPressAction action = new LongPressAction(key, 7, () -> shortPresses[0]++, () -> longPresses[0]++);

    @Test
    void aTapBetweenTwoTicksStillCountsAsAShortPress() {
        key.setDown(true);
        key.click();
        // The key is already up again when tick runs, so the short press must come from the
        // recorded click; the key's down state alone is false at that moment.
        key.setDown(false);
        action.tick();
        assertEquals(1, shortPresses[0]);
    }
}
