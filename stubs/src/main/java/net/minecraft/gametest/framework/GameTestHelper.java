// Stand-in for Minecraft's GameTestHelper: what a running game test reports. The launcher reads the outcome.
package net.minecraft.gametest.framework;

import net.minecraft.network.chat.Component;

public class GameTestHelper {
    private boolean succeeded;
    private String failure;

    public void succeed() {
        succeeded = true;
    }

    /** Fails the test; a failure stands even if succeed() is called after it. */
    public void fail(Component message) {
        if (failure == null) {
            failure = message.getString();
        }
    }

    /** Host side: whether the test called succeed() and never fail(). */
    public boolean passed() {
        return succeeded && failure == null;
    }

    /** Host side: the first failure message, or null if the test did not fail. */
    public String failure() {
        return failure;
    }
}
