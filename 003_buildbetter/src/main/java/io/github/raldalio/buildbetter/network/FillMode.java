package io.github.raldalio.buildbetter.network;

/**
 * Whether a pattern placement keeps the blocks already in the world or replaces them.
 * The ordinal is what goes on the wire.
 */
public enum FillMode {
    KEEP("Keep"),
    REPLACE("Replace");

    private final String displayName;

    FillMode(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public FillMode cycle(int direction) {
        FillMode[] values = values();
        return values[Math.floorMod(ordinal() + direction, values.length)];
    }

    public static FillMode fromId(int id) {
        FillMode[] values = values();
        return id >= 0 && id < values.length ? values[id] : KEEP;
    }
}
