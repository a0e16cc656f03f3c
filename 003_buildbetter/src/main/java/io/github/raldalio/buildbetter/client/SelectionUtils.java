package io.github.raldalio.buildbetter.client;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

import org.jspecify.annotations.Nullable;

/**
 * Where the crosshair puts the corners of a selection.
 */
public final class SelectionUtils {

    private SelectionUtils() {}

    /** The block a placement would fill: next to the hit face; null when the crosshair hits nothing. */
    public static @Nullable BlockPos resolveTargetPos(Minecraft mc) {
        return PlacementManager.resolvePlacePos(mc.hitResult);
    }

    /** The block the crosshair hits; null when it hits nothing. */
    public static @Nullable BlockPos resolveHitBlockPos(Minecraft mc) {
        if (mc.hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK) {
            return hit.getBlockPos();
        }
        return null;
    }

    /**
     * The block the player looks at for a second corner: next to the hit face, or, when the
     * crosshair hits nothing, the block at the end of its reach, so a corner can be set in the air.
     */
    public static @Nullable BlockPos resolveLookingAtPos(Minecraft mc) {
        if (mc.hitResult == null) {
            return null;
        }
        BlockPos target = resolveTargetPos(mc);
        return target != null ? target : BlockPos.containing(mc.hitResult.getLocation());
    }

    /** The size of the box between two corners and its volume, e.g. {@code 3x2x4 = 24}. */
    public static String getDimensionString(BlockPos c1, BlockPos c2) {
        int sizeX = Math.abs(c2.getX() - c1.getX()) + 1;
        int sizeY = Math.abs(c2.getY() - c1.getY()) + 1;
        int sizeZ = Math.abs(c2.getZ() - c1.getZ()) + 1;
        return sizeX + "x" + sizeY + "x" + sizeZ + " = " + (sizeX * sizeY * sizeZ);
    }
}
