/*
 * Holds one client-wide placement override, kept in static fields, that pins the placement target
 * to a grid cell moved independently of the crosshair. activate seeds the cell from a hit and
 * remembers that face. nudge and setPosition move the cell, and each rebuilds a synthetic
 * BlockHitResult that getEffectiveHitResult returns in place of the real hit. deactivate clears
 * all four fields together.
 */
package io.github.raldalio.buildbetter.client;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class PositionOverride {

    private static boolean active = false;
    private static BlockPos gridPos = null;
    private static BlockHitResult overrideBlockHit = null;
    private static Direction placeFace = null;

    public static void activate(BlockHitResult currentHit) {
        active = true;
        // The cell is the neighbour on the hit face; e.g. a hit on (0, 64, 0) facing UP gives (0,
        // 65, 0).
        gridPos = currentHit.getBlockPos().relative(currentHit.getDirection());
        placeFace = currentHit.getDirection();
        rebuildBlockHit();
    }

    public static void deactivate() {
        active = false;
        gridPos = null;
        overrideBlockHit = null;
        placeFace = null;
    }

    public static boolean isActive() {
        return active;
    }

    public static BlockPos getGridPos() {
        return gridPos;
    }

    public static void nudge(int dx, int dy, int dz) {
        // Nudging before activation, or after deactivate cleared the cell, does nothing.
        if (!active || gridPos == null) return;
        gridPos = gridPos.offset(dx, dy, dz);
        rebuildBlockHit();
    }

    public static void setPosition(BlockPos pos) {
        if (!active) return;
        gridPos = pos;
        rebuildBlockHit();
    }

    public static HitResult getEffectiveHitResult(HitResult original) {
        if (active && overrideBlockHit != null) {
            return overrideBlockHit;
        }
        return original;
    }

    public static boolean isWithinPlayerReach(Player player) {
        if (!active || gridPos == null) return false;
        // Checks the grid cell against the player's interaction range with an extra margin of 1.0.
        return player.isWithinBlockInteractionRange(gridPos, 1.0);
    }

    private static void rebuildBlockHit() {
        if (gridPos == null) return;
        // The synthetic hit points at the centre of the grid cell itself with the remembered face,
        // and is flagged as not inside the block.
        Direction face = (placeFace != null) ? placeFace : Direction.UP;
        Vec3 hitLocation = Vec3.atCenterOf(gridPos);
        overrideBlockHit = new BlockHitResult(hitLocation, face, gridPos, false);
    }
}
