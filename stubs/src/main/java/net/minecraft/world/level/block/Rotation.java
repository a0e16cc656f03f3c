// Stand-in for Minecraft's Rotation: quarter turns about the vertical axis, seen from above.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Rotation {
    NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90;

    public Direction rotate(Direction direction) {
        if (direction.getAxis().isVertical()) {
            return direction;
        }
        Direction turned = direction;
        for (int i = 0; i < ordinal(); i++) {
            turned = turned.getClockWise();
        }
        return turned;
    }
}
