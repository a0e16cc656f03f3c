// Stand-in for Minecraft's Direction: the six faces with their steps, axes, data values and rotations.
package net.minecraft.core;

import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(0, -1, "down", AxisDirection.NEGATIVE, Axis.Y, 0, -1, 0),
    UP(1, -1, "up", AxisDirection.POSITIVE, Axis.Y, 0, 1, 0),
    NORTH(2, 2, "north", AxisDirection.NEGATIVE, Axis.Z, 0, 0, -1),
    SOUTH(3, 0, "south", AxisDirection.POSITIVE, Axis.Z, 0, 0, 1),
    WEST(4, 1, "west", AxisDirection.NEGATIVE, Axis.X, -1, 0, 0),
    EAST(5, 3, "east", AxisDirection.POSITIVE, Axis.X, 1, 0, 0);

    private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};

    private final int data3d;
    private final int data2d;
    private final String name;
    private final AxisDirection axisDirection;
    private final Axis axis;
    private final int stepX;
    private final int stepY;
    private final int stepZ;

    Direction(int data3d, int data2d, String name, AxisDirection axisDirection, Axis axis, int stepX, int stepY, int stepZ) {
        this.data3d = data3d;
        this.data2d = data2d;
        this.name = name;
        this.axisDirection = axisDirection;
        this.axis = axis;
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    public static Direction from3DDataValue(int value) {
        // Negative values wrap with floorMod here, so -1 gives values()[5], EAST; Minecraft takes
        // the absolute value of the remainder, so -1 gives UP.
        return values()[Math.floorMod(value, 6)];
    }

    public static Direction from2DDataValue(int value) {
        // Likewise -1 gives BY_2D[3], EAST, here, where Minecraft's absolute remainder picks index
        // 1, WEST.
        return BY_2D[Math.floorMod(value, 4)];
    }

    /** The horizontal direction a yaw faces (0 = south, 90 = west, 180 = north, 270 = east). */
    public static Direction fromYRot(double yRot) {
        return from2DDataValue((int) Math.floor(yRot / 90.0 + 0.5));
    }

    /** The direction closest to the vector. */
    public static Direction getApproximateNearest(double x, double y, double z) {
        Direction best = NORTH;
        // For the zero vector every dot is 0, so DOWN, the first value, wins here; Minecraft
        // starts from a tiny positive bound and so returns NORTH.
        double bestDot = -Double.MAX_VALUE;
        for (Direction d : values()) {
            double dot = x * d.stepX + y * d.stepY + z * d.stepZ;
            if (dot > bestDot) {
                bestDot = dot;
                best = d;
            }
        }
        return best;
    }

    public static Direction fromAxisAndDirection(Axis axis, AxisDirection direction) {
        for (Direction d : values()) {
            if (d.axis == axis && d.axisDirection == direction) {
                return d;
            }
        }
        throw new IllegalArgumentException(axis + " " + direction);
    }

    public int get3DDataValue() {
        return data3d;
    }

    public int get2DDataValue() {
        return data2d;
    }

    public float toYRot() {
        return (data2d & 3) * 90.0f;
    }

    public Axis getAxis() {
        return axis;
    }

    public AxisDirection getAxisDirection() {
        return axisDirection;
    }

    public Direction getOpposite() {
        return fromAxisAndDirection(axis, axisDirection == AxisDirection.POSITIVE ? AxisDirection.NEGATIVE : AxisDirection.POSITIVE);
    }

    /** The next horizontal direction clockwise seen from above (north, east, south, west). */
    public Direction getClockWise() {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            default -> throw new IllegalStateException("No clockwise direction for " + this);
        };
    }

    public Direction getCounterClockWise() {
        return getClockWise().getOpposite();
    }

    public int getStepX() {
        return stepX;
    }

    public int getStepY() {
        return stepY;
    }

    public int getStepZ() {
        return stepZ;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    public enum Axis implements StringRepresentable {
        X("x"), Y("y"), Z("z");

        private final String name;

        Axis(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        @Override
        public String getSerializedName() {
            return name;
        }

        public boolean isHorizontal() {
            return this != Y;
        }

        public boolean isVertical() {
            return this == Y;
        }

        public int choose(int x, int y, int z) {
            return switch (this) {
                case X -> x;
                case Y -> y;
                case Z -> z;
            };
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public enum AxisDirection {
        POSITIVE(1), NEGATIVE(-1);

        private final int step;

        AxisDirection(int step) {
            this.step = step;
        }

        public int getStep() {
            return step;
        }
    }
}
