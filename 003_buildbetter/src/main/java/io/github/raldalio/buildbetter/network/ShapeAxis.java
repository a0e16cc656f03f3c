/*
 * Three axes, each with a display name, that can be cycled in either direction or looked up by
 * ordinal.
 */
package io.github.raldalio.buildbetter.network;

public enum ShapeAxis {
    X("X"),
    Y("Y"),
    Z("Z");

    private final String displayName;

    ShapeAxis(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public ShapeAxis cycle(int direction) {
        ShapeAxis[] values = values();
        // floorMod keeps negative steps in range. For example, X.cycle(-1) computes floorMod(0 -
        // 1, 3) = 2, which is Z.
        return values[Math.floorMod(ordinal() + direction, values.length)];
    }

    public static ShapeAxis fromId(int id) {
        ShapeAxis[] values = values();
        // Any id outside 0 to 2 falls back to Y instead of throwing.
        return id >= 0 && id < values.length ? values[id] : Y;
    }
}
