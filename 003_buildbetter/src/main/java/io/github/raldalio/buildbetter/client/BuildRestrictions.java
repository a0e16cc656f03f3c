package io.github.raldalio.buildbetter.client;

import net.minecraft.core.BlockPos;

/**
 * Shared gate for the restriction tools (BuildPlane, Stencil). Block-editing input paths
 * check {@link #allowsEdit(BlockPos)} so they can't write outside the active restrictions.
 *
 * <p>When no tool is active, every position is allowed. When any is active, a position is
 * allowed only if it passes all active tools.
 */
public final class BuildRestrictions {

    private BuildRestrictions() {}

    /**
     * Checks short-circuit in order, so Stencil.contains is not called once the plane has already
     * rejected the position.
     */
    public static boolean allowsEdit(BlockPos pos) {
        if (BuildPlane.isActive() && !BuildPlane.isOnPlane(pos)) return false;
        if (Stencil.isActive() && !Stencil.contains(pos)) return false;
        return true;
    }

    public static boolean anyActive() {
        return BuildPlane.isActive() || Stencil.isActive();
    }
}
