package io.github.raldalio.buildbetter.client;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * A build plane that positions can be checked against.
 *
 * <p>On activation the plane is derived from the player's current crosshair:
 * the axis comes from the hit face, and the level is the block coordinate on
 * that axis plus the face direction step.
 *
 * <p>While active, the plane level can be shifted with {@link #adjustLevel(int)}.
 */
public class BuildPlane {
    private static boolean active = false;
    private static Direction.Axis axis = Direction.Axis.Y;
    private static int level = 0;

    public static void toggle(Minecraft mc) {
        if (active) {
            deactivate();
            if (mc.player != null)
                ClientMessages.sendOverlay(mc.player,
                    Component.translatable("buildbetter.hud.build_plane_disabled"));
            return;
        }

        // Activation needs a block under the crosshair; otherwise nothing happens and no message
        // is shown.
        if (mc.hitResult == null || mc.hitResult.getType() != HitResult.Type.BLOCK)
            return;

        BlockHitResult blockHit = (BlockHitResult) mc.hitResult;
        BlockPos pos = blockHit.getBlockPos();
        Direction face = blockHit.getDirection();

        axis = face.getAxis();
        // The plane sits one block out from the clicked face. Clicking the top of a block at y=64
        // gives Y=65, and clicking the west face of a block at x=10 gives X=9.
        level = pos.get(axis) + face.getAxisDirection().getStep();
        active = true;

        showStatus(mc);
    }

    public static boolean isActive() {
        return active;
    }

    /**
     * Compares only the coordinate on the plane's axis and ignores whether the plane is active, so
     * callers check isActive() separately.
     */
    public static boolean isOnPlane(BlockPos pos) {
        return pos.get(axis) == level;
    }

    public static Direction.Axis getAxis() {
        return axis;
    }

    public static int getLevel() {
        return level;
    }

    /**
     * The level has no bounds and shifts even while the plane is inactive.
     */
    public static void adjustLevel(int delta) {
        level += delta;
        showStatus(Minecraft.getInstance());
    }

    /**
     * Keeps the axis and level. The next activation derives them again from the crosshair.
     */
    public static void deactivate() {
        active = false;
    }

    private static void showStatus(Minecraft mc) {
        if (mc.player != null) {
            String axisName = axis.getName().toUpperCase();
            ClientMessages.sendOverlay(mc.player,
                Component.translatable("buildbetter.hud.build_plane_status", axisName, level));
        }
    }
}
