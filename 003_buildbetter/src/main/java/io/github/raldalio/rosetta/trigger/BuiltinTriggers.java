package io.github.raldalio.rosetta.trigger;

/** The triggers Rosetta knows. */
public final class BuiltinTriggers {
    private static final Trigger FIRST_LOAD = new Trigger();

    private BuiltinTriggers() {}

    /** Shows the card on the client's first tick, until it has been seen at its version. */
    public static Trigger firstLoad() {
        return FIRST_LOAD;
    }
}
