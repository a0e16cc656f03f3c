package io.github.raldalio.buildbetter.client;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;

/**
 * A nudge given relative to the player's view (right, forward, up) turned into a world offset,
 * along the horizontal direction the player faces.
 */
public record CameraRelativeOffset(int dx, int dy, int dz) {

    public static CameraRelativeOffset resolve(Player player, int right, int forward, int up) {
        Direction facing = player.getDirection();
        Direction rightSide = facing.getClockWise();
        return new CameraRelativeOffset(
                right * rightSide.getStepX() + forward * facing.getStepX(),
                up,
                right * rightSide.getStepZ() + forward * facing.getStepZ());
    }
}
