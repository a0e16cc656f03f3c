package io.github.raldalio.buildbetter.client;

import io.github.raldalio.buildbetter.BuildPermissions;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

/**
 * Manages multi-phase selection state for tools that need two corners.
 *
 * Usage:
 * 1. Call setPhase(Phase.AWAITING_FIRST) to enter awaiting-first-corner mode
 * 2. Call autoLockIfAwaiting() to lock the first corner
 * 3. Call setPhase(Phase.AWAITING_SECOND), then autoLockIfAwaiting() to lock the second corner
 * 4. Call cancel() to clear all state
 *
 * The getEffectiveCorner1/Corner2 methods return the currently-tracked corner
 * position, which tracks the crosshair during awaiting phases and stays in
 * place once the corner is locked.
 */
public class TwoCornerSelectionState {
    /**
     * Enum tracking the current phase of corner selection.
     */
    public enum Phase {
        /** Idle, no operation active */
        IDLE,
        /** Waiting for first corner (live tracking crosshair) */
        AWAITING_FIRST,
        /** First corner locked, ready for second */
        FIRST_LOCKED,
        /** Waiting for second corner (live tracking crosshair) */
        AWAITING_SECOND,
        /** Both corners locked, ready to finalize */
        SECOND_LOCKED
    }

    /**
     * Every TwoCornerSelectionState starts IDLE with both corners null.
     */
    private Phase phase = Phase.IDLE;
    private BlockPos corner1;
    private BlockPos corner2;
    private BlockPos lastCrosshairTarget;

    /** Suppress the attack key (left-click) until it is physically released. */
    private boolean suppressAttackUntilRelease;

    /** Suppress the use key (right-click) until it is physically released. */
    private boolean suppressUseUntilRelease;

    // ===== Phase queries =====

    public Phase getPhase() {
        return phase;
    }

    public void setPhase(Phase phase) {
        // This sets the phase without touching the corners or the cached crosshair target.
        this.phase = phase;
    }

    public boolean isActive() {
        return phase != Phase.IDLE;
    }

    public boolean isAwaitingFirst() {
        return phase == Phase.AWAITING_FIRST;
    }

    public boolean isFirstLocked() {
        return phase == Phase.FIRST_LOCKED;
    }

    public boolean isAwaitingSecond() {
        return phase == Phase.AWAITING_SECOND;
    }

    public boolean isSecondLocked() {
        return phase == Phase.SECOND_LOCKED;
    }

    // ===== Corner storage =====

    public BlockPos getCorner1() {
        return corner1;
    }

    public void setCorner1(BlockPos pos) {
        this.corner1 = pos;
    }

    public BlockPos getCorner2() {
        return corner2;
    }

    public void setCorner2(BlockPos pos) {
        this.corner2 = pos;
    }

    public BlockPos getLastCrosshairTarget() {
        return lastCrosshairTarget;
    }

    public void setLastCrosshairTarget(BlockPos pos) {
        this.lastCrosshairTarget = pos;
    }

    // ===== State lifecycle =====

    /**
     * Resets all state to IDLE and clears corners.
     */
    public void cancel() {
        this.phase = Phase.IDLE;
        this.corner1 = null;
        this.corner2 = null;
        this.lastCrosshairTarget = null;
    }

    // ===== Input suppression =====

    public void setSuppressAttack() {
        this.suppressAttackUntilRelease = true;
    }

    public void setSuppressUse() {
        this.suppressUseUntilRelease = true;
    }

    public boolean shouldSuppressAttack() {
        return suppressAttackUntilRelease;
    }

    public boolean shouldSuppressUse() {
        return suppressUseUntilRelease;
    }

    public void tickSuppressFlags(Minecraft mc) {
        // Each flag stays set for as long as its key is held. It clears only on a tick where this
        // runs and sees the key up.
        if (suppressAttackUntilRelease && !mc.options.keyAttack.isDown()) {
            suppressAttackUntilRelease = false;
        }
        if (suppressUseUntilRelease && !mc.options.keyUse.isDown()) {
            suppressUseUntilRelease = false;
        }
    }

    // ===== Validation =====

    /**
     * Checks if the current selection is still valid (player/level exist, no other screen open, build permission).
     * If validation fails, cancels the selection and returns false.
     *
     * @param mc The Minecraft instance
     * @param allowedScreen The Screen class that may be open, or null to allow no screen
     * @return true if selection is still valid, false if cancelled
     */
    public boolean tickValidation(Minecraft mc, Class<?> allowedScreen) {
        return tickValidation(mc, allowedScreen, true);
    }

    /**
     * Checks if the current selection is still valid.
     *
     * @param mc                The Minecraft instance
     * @param allowedScreen     The Screen class that may be open, or null to allow no screen
     * @param requireCreative   true to require build permission
     * @return true if selection is still valid, false if cancelled
     */
    public boolean tickValidation(Minecraft mc, Class<?> allowedScreen, boolean requireCreative) {
        // An idle selection is always valid and is never cancelled here.
        if (phase == Phase.IDLE)
            return true;

        if (mc.player == null || mc.level == null) {
            cancel();
            return false;
        }

        Object screen = currentScreen(mc);
        // Any open screen cancels the selection unless it is an instance of allowedScreen. With a
        // null allowedScreen, every open screen cancels it.
        if (screen != null && (allowedScreen == null || !allowedScreen.isInstance(screen))) {
            cancel();
            return false;
        }

        // With requireCreative false, the permission check is skipped entirely.
        if (requireCreative && !BuildPermissions.canBuild(mc.player)) {
            cancel();
            return false;
        }

        return true;
    }

    private static Object currentScreen(Minecraft mc) {
        return mc.gui == null ? null : mc.gui.screen();
    }

    // ===== Nudging =====

    /**
     * Nudges corner1 by the specified offset. Only works if corner1 is
     * currently set.
     */
    public void nudgeCorner1(int dx, int dy, int dz) {
        // offset returns a new position, so the stored corner is replaced rather than changed in
        // place. A null corner stays null.
        if (corner1 != null) {
            corner1 = corner1.offset(dx, dy, dz);
        }
    }

    /**
     * Nudges corner2 by the specified offset. Only works if corner2 is
     * currently set.
     */
    public void nudgeCorner2(int dx, int dy, int dz) {
        if (corner2 != null) {
            corner2 = corner2.offset(dx, dy, dz);
        }
    }

    /**
     * Nudges both corners by the specified offset. Only works for corners that
     * are currently set.
     */
    public void nudgeBoth(int dx, int dy, int dz) {
        nudgeCorner1(dx, dy, dz);
        nudgeCorner2(dx, dy, dz);
    }

    // ===== Auto-lock =====

    /**
     * Advances the selection phase:
     * - AWAITING_FIRST -> FIRST_LOCKED: locks corner1 from crosshair
     * - AWAITING_SECOND -> SECOND_LOCKED: locks corner2 from crosshair
     * Returns false if no target is available for the first corner.
     */
    public boolean autoLockIfAwaiting(Minecraft mc, TargetResolver corner1Resolver, TargetResolver corner2Resolver) {
        // This is not an else-if, but locking the first corner moves to FIRST_LOCKED, not
        // AWAITING_SECOND. So one call locks at most one corner.
        if (phase == Phase.AWAITING_FIRST) {
            BlockPos target = corner1Resolver.resolve(mc);
            if (target == null) {
                // The last target is cached by the getEffective*Corner calls while awaiting. It
                // lets a lock succeed on a tick where the crosshair hits nothing.
                target = lastCrosshairTarget;
            }

            if (target == null) {
                return false;
            }

            corner1 = target;
            // The cache is cleared so the second corner cannot reuse a position tracked for the
            // first.
            lastCrosshairTarget = null;
            phase = Phase.FIRST_LOCKED;
        }

        if (phase == Phase.AWAITING_SECOND) {
            BlockPos target = corner2Resolver.resolve(mc);
            if (target == null) {
                target = lastCrosshairTarget;
            }

            // The second corner never fails to lock. With no target, it copies corner1, giving a
            // one-block selection, or null if corner1 is null.
            corner2 = (target != null) ? target : corner1;
            lastCrosshairTarget = null;
            phase = Phase.SECOND_LOCKED;
        }

        // Also returns true when the phase is not an awaiting phase and nothing changed.
        return true;
    }

    // ===== Effective corner resolution =====

    /**
     * Returns the effective corner1 position for rendering.
     * Corner 1 is used in both AWAITING_FIRST (live crosshair) and later
     * phases (locked position). If no crosshair target is available during
     * AWAITING_FIRST, falls back to lastCrosshairTarget.
     */
    public BlockPos getEffectiveCorner1(Minecraft mc, TargetResolver resolver) {
        // This getter has a side effect: each resolved target refreshes lastCrosshairTarget, which
        // autoLockIfAwaiting falls back on.
        if (phase == Phase.AWAITING_FIRST) {
            BlockPos target = resolver.resolve(mc);
            if (target != null) {
                lastCrosshairTarget = target;
                return target;
            }
            return lastCrosshairTarget;
        }
        return corner1;
    }

    /**
     * Returns the effective corner2 position for rendering.
     * Converges to corner2 once locked, paints live-tracked position during
     * AWAITING_SECOND.
     */
    public BlockPos getEffectiveCorner2(Minecraft mc, TargetResolver awaitingFirstResolver,
            TargetResolver awaitingSecondResolver) {
        // In every phase this agrees with getEffectiveCorner1 until corner1 is locked. In
        // AWAITING_FIRST both corners show the same live position.
        return switch (phase) {
            case IDLE -> null;
            case AWAITING_FIRST -> {
                BlockPos target = awaitingFirstResolver.resolve(mc);
                if (target != null) {
                    lastCrosshairTarget = target;
                    yield target;
                }
                yield lastCrosshairTarget;
            }
            case FIRST_LOCKED -> corner1;
            case AWAITING_SECOND -> {
                BlockPos target = awaitingSecondResolver.resolve(mc);
                if (target != null) {
                    lastCrosshairTarget = target;
                    yield target;
                }
                // Before any second target is seen, this falls back to corner1, so the preview
                // shows a single block.
                yield (lastCrosshairTarget != null) ? lastCrosshairTarget : corner1;
            }
            // A null corner2 falls back to corner1, the same fallback autoLockIfAwaiting uses.
            case SECOND_LOCKED -> (corner2 != null) ? corner2 : corner1;
        };
    }

    /**
     * Directly sets both corners in the locked phase.
     * This bypasses the normal phase transitions.
     */
    public void setTestState(BlockPos c1, BlockPos c2) {
        // The cache is set to c2, so a later AWAITING_SECOND with no crosshair hit resolves to c2.
        this.phase = Phase.SECOND_LOCKED;
        this.corner1 = c1;
        this.corner2 = c2;
        this.lastCrosshairTarget = c2;
    }

    /**
     * Functional interface for resolving target positions.
     */
    @FunctionalInterface
    public interface TargetResolver {
        BlockPos resolve(Minecraft mc);
    }
}
