package io.github.raldalio.buildbetter.shapes;

/**
 * An interface to test containment within a given shape
 */

public interface ShapeTest {
    boolean contains(int x, int y, int z);
    /**
     * Default accepts every point regardless of modeIndex; override to exclude points.
     */
    default boolean passesFilter(int x, int y, int z, int modeIndex) {
        return true; // no filter by default
    }
}
