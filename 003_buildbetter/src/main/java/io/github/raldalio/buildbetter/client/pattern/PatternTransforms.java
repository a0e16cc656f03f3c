/*
 * Holds the mirror and rotation settings for pattern previews as static state shared by every
 * caller. It also turns lists of position and state entries inside a blueprint's local box into
 * their mirrored or rotated form. The cycle methods change that state from input and show the new
 * label on the player's overlay. The apply methods read the state at call time, so a change takes
 * effect on the next apply. Mirroring keeps the box size, while rotation can swap the X and Z
 * extents and returns the new sizes in a RotatedEntries record, which later steps in the rotated
 * frame must use instead of the old ones.
 */
package io.github.raldalio.buildbetter.client.pattern;

import io.github.raldalio.buildbetter.client.ClientMessages;
import io.github.raldalio.buildbetter.client.preview.PreviewRenderUtils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.block.state.properties.StairsShape;

/** Mirror and rotation transforms for pattern preview blueprints. */
public class PatternTransforms {

    /**
     * The X and Z mirror flags are independent, giving four combinations, and cycleMirror reads
     * them together as a two-bit code in which X adds 1 and Z adds 2.
     */
    private static boolean mirrorX = false;
    private static boolean mirrorZ = false;
    private static Rotation rotation = Rotation.NONE;

    /** Result of applying a rotation — entries and new bounding box dimensions. */
    public record RotatedEntries(List<Map.Entry<BlockPos, BlockState>> entries, int sizeX, int sizeZ) {}

    // ---- Mirror ----

    /** Cycles the mirror state. Direction: +1 = next, -1 = previous. */
    public static void cycleMirror(int direction) {
        // Packs the flags into a code from 0 to 3; the two lookup tables map that code to a place
        // in the cycle None, X, X+Z, Z and back, so stepping forward passes through X+Z before Z.
        int current = (mirrorX ? 1 : 0) + (mirrorZ ? 2 : 0);
        int[] toCycleIndex = {0, 1, 3, 2};
        int cycleIndex = toCycleIndex[current];
        // The added 4 and the second modulo keep the index in 0 to 3 for negative steps: from None
        // with direction -1, (0 - 1) % 4 is -1, then (-1 + 4) % 4 is 3, which maps back to code 2,
        // Z only.
        cycleIndex = ((cycleIndex + direction) % 4 + 4) % 4;
        int[] fromCycleIndex = {0, 1, 3, 2};
        int next = fromCycleIndex[cycleIndex];
        mirrorX = (next & 1) != 0;
        mirrorZ = (next & 2) != 0;

        Minecraft mc = Minecraft.getInstance();
        // The overlay is only sent while a player exists; the mirror state changes either way.
        if (mc.player != null) {
            ClientMessages.sendOverlay(mc.player, Component.translatable("buildbetter.hud.mirror", getMirrorLabel()));
        }
    }

    public static boolean isMirrorX() { return mirrorX; }
    public static boolean isMirrorZ() { return mirrorZ; }

    public static String getMirrorLabel() {
        if (mirrorX && mirrorZ) return "X+Z";
        if (mirrorX) return "X";
        if (mirrorZ) return "Z";
        return "None";
    }

    /** Applies mirror transform to a set of block entries. */
    public static List<Map.Entry<BlockPos, BlockState>> applyMirror(
            List<Map.Entry<BlockPos, BlockState>> entries, int sizeX, int sizeZ) {
        // With no mirror set, the given list itself is returned, not a copy.
        if (!mirrorX && !mirrorZ) return entries;

        var result = new ArrayList<Map.Entry<BlockPos, BlockState>>(entries.size());
        for (var entry : entries) {
            BlockPos pos = entry.getKey();
            BlockState state = entry.getValue();

            // Positions are treated as local to a box of sizeX by sizeZ starting at 0, so x flips
            // to sizeX - 1 - x; with sizeX 5, x 0 becomes 4 and x 4 becomes 0. Y is never changed.
            int x = mirrorX ? sizeX - 1 - pos.getX() : pos.getX();
            int z = mirrorZ ? sizeZ - 1 - pos.getZ() : pos.getZ();

            // The X flip pairs with Mirror.FRONT_BACK and the Z flip with LEFT_RIGHT; with both
            // set, the state is mirrored twice in turn. Null states pass through as null.
            if (state != null && mirrorX) state = mirrorState(state, Mirror.FRONT_BACK);
            if (state != null && mirrorZ) state = mirrorState(state, Mirror.LEFT_RIGHT);

            result.add(new AbstractMap.SimpleEntry<>(new BlockPos(x, pos.getY(), z), state));
        }
        return result;
    }

    /** Mirrors a single BlockState, fixing stair shape for axis-parallel mirrors. */
    public static BlockState mirrorState(BlockState state, Mirror mirror) {
        BlockState mirrored = state.mirror(mirror);

        Property<Direction> facingProp = PreviewRenderUtils.findProperty(mirrored, "facing");
        if (mirrored.hasProperty(BlockStateProperties.STAIRS_SHAPE) && facingProp != null) {
            Direction facing = mirrored.getValue(facingProp);
            // A stair counts as parallel when its facing lies along the axis checked for that
            // mirror: Z for FRONT_BACK and X for LEFT_RIGHT. Other mirrors never count.
            boolean parallel = switch (mirror) {
                case FRONT_BACK -> facing.getAxis() == Direction.Axis.Z;
                case LEFT_RIGHT -> facing.getAxis() == Direction.Axis.X;
                default -> false;
            };
            if (!parallel) return mirrored;

            // Only in the parallel case are the left and right inner and outer shapes swapped;
            // straight stairs keep the shape that state.mirror produced.
            StairsShape shape = mirrored.getValue(BlockStateProperties.STAIRS_SHAPE);
            return switch (shape) {
                case INNER_LEFT -> mirrored.setValue(BlockStateProperties.STAIRS_SHAPE, StairsShape.INNER_RIGHT);
                case INNER_RIGHT -> mirrored.setValue(BlockStateProperties.STAIRS_SHAPE, StairsShape.INNER_LEFT);
                case OUTER_LEFT -> mirrored.setValue(BlockStateProperties.STAIRS_SHAPE, StairsShape.OUTER_RIGHT);
                case OUTER_RIGHT -> mirrored.setValue(BlockStateProperties.STAIRS_SHAPE, StairsShape.OUTER_LEFT);
                default -> mirrored;
            };
        }
        return mirrored;
    }

    // ---- Rotation ----

    /** Cycles the rotation. Direction: +1 = next, -1 = previous. */
    public static void cycleRotation(int direction) {
        // Steps through Rotation in declaration order (NONE, CLOCKWISE_90, CLOCKWISE_180,
        // COUNTERCLOCKWISE_90) and wraps at both ends the same way as cycleMirror; from
        // COUNTERCLOCKWISE_90, a step of +1 gives NONE.
        Rotation[] values = Rotation.values();
        int idx = rotation.ordinal();
        idx = ((idx + direction) % values.length + values.length) % values.length;
        rotation = values[idx];

        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            ClientMessages.sendOverlay(mc.player, Component.translatable("buildbetter.hud.rotate", getRotationLabel()));
        }
    }

    public static Rotation getRotation() { return rotation; }

    public static String getRotationLabel() {
        return switch (rotation) {
            case NONE -> "None";
            case CLOCKWISE_90 -> "90°";
            case CLOCKWISE_180 -> "180°";
            // A quarter turn counterclockwise is shown as 270° so the labels read as clockwise
            // steps in cycle order.
            case COUNTERCLOCKWISE_90 -> "270°";
        };
    }

    /** Applies rotation transform to a set of block entries. */
    public static RotatedEntries applyRotation(
            List<Map.Entry<BlockPos, BlockState>> entries, int sizeX, int sizeZ) {
        if (rotation == Rotation.NONE) return new RotatedEntries(entries, sizeX, sizeZ);

        int newSizeX, newSizeZ;
        var result = new ArrayList<Map.Entry<BlockPos, BlockState>>(entries.size());

        switch (rotation) {
            case CLOCKWISE_90 -> {
                // A quarter turn swaps the box extents. The new x is sizeZ - 1 - z and the new z
                // is the old x: with sizeX 4 and sizeZ 2, (3, y, 0) moves to (1, y, 3), inside the
                // new 2 by 4 box.
                newSizeX = sizeZ; newSizeZ = sizeX;
                for (var entry : entries) {
                    BlockPos pos = entry.getKey();
                    BlockState state = entry.getValue();
                    // Each block state turns by the same Rotation as its position, so facing and
                    // placement stay in step; null states stay null.
                    if (state != null) state = state.rotate(Rotation.CLOCKWISE_90);
                    result.add(new AbstractMap.SimpleEntry<>(new BlockPos(sizeZ - 1 - pos.getZ(), pos.getY(), pos.getX()), state));
                }
            }
            case CLOCKWISE_180 -> {
                // A half turn keeps the extents and flips both axes.
                newSizeX = sizeX; newSizeZ = sizeZ;
                for (var entry : entries) {
                    BlockPos pos = entry.getKey();
                    BlockState state = entry.getValue();
                    if (state != null) state = state.rotate(Rotation.CLOCKWISE_180);
                    result.add(new AbstractMap.SimpleEntry<>(new BlockPos(sizeX - 1 - pos.getX(), pos.getY(), sizeZ - 1 - pos.getZ()), state));
                }
            }
            case COUNTERCLOCKWISE_90 -> {
                // The reverse quarter turn sets the new x to the old z and the new z to sizeX - 1
                // - x, so (3, y, 0) in a 4 by 2 box moves to (0, y, 0).
                newSizeX = sizeZ; newSizeZ = sizeX;
                for (var entry : entries) {
                    BlockPos pos = entry.getKey();
                    BlockState state = entry.getValue();
                    if (state != null) state = state.rotate(Rotation.COUNTERCLOCKWISE_90);
                    result.add(new AbstractMap.SimpleEntry<>(new BlockPos(pos.getZ(), pos.getY(), sizeX - 1 - pos.getX()), state));
                }
            }
            default -> {
                return new RotatedEntries(entries, sizeX, sizeZ);
            }
        }

        return new RotatedEntries(result, newSizeX, newSizeZ);
    }
}
