/*
 * Holds one client-wide stencil: an inclusive axis-aligned box plus a shape test built from a
 * shape type, axis and variant. activate sorts two corners into min and max, refuses boxes longer
 * than the axis limit on any side, then stores the settings and builds the test. contains first
 * rejects points outside the box and only then asks the test. All state is static, so only one
 * stencil exists at a time.
 */
package io.github.raldalio.buildbetter.client;

import io.github.raldalio.buildbetter.network.ShapeAxis;
import io.github.raldalio.buildbetter.network.ShapeType;
import io.github.raldalio.buildbetter.shapes.ShapeTest;
import io.github.raldalio.buildbetter.shapes.ShapeTests;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

/**
 * Manages the stencil state — an active shape selection within a bounded volume that positions can be tested against.
 */
public class Stencil {
    public static final int MAX_AXIS_LENGTH = 64;

    private static boolean active = false;
    private static BlockPos min, max;
    private static ShapeType shapeType = ShapeType.CUBISH;
    private static ShapeAxis shapeAxis = ShapeAxis.Y;
    private static int variant = 0;
    private static ShapeTest test;

    public static boolean activate(BlockPos c1, BlockPos c2, ShapeType type, ShapeAxis axis, int variantIndex) {
        int minX = Math.min(c1.getX(), c2.getX()), minY = Math.min(c1.getY(), c2.getY()),
                minZ = Math.min(c1.getZ(), c2.getZ());
        int maxX = Math.max(c1.getX(), c2.getX()), maxY = Math.max(c1.getY(), c2.getY()),
                maxZ = Math.max(c1.getZ(), c2.getZ());

        // Lengths are inclusive, so corners at x=0 and x=64 give 65 and are refused. On refusal
        // the earlier stencil, if any, stays exactly as it was.
        if (maxX - minX + 1 > MAX_AXIS_LENGTH || maxY - minY + 1 > MAX_AXIS_LENGTH
                || maxZ - minZ + 1 > MAX_AXIS_LENGTH) {
            sendOverlay(Component.translatable("buildbetter.hud.volume_too_large"));
            return false;
        }

        min = new BlockPos(minX, minY, minZ);
        max = new BlockPos(maxX, maxY, maxZ);
        shapeType = type;
        shapeAxis = axis;
        variant = variantIndex;
        // The test receives the already sorted inclusive bounds.
        test = ShapeTests.create(type, axis, variantIndex, minX, minY, minZ, maxX, maxY, maxZ);
        active = true;
        sendOverlay(Component.translatable("buildbetter.stencil.locked", type.getDisplayName()));
        return true;
    }

    public static boolean isActive() {
        return active;
    }

    public static boolean contains(BlockPos pos) {
        if (!active || test == null)
            return false;
        int x = pos.getX(), y = pos.getY(), z = pos.getZ();
        // The box check runs before the shape test, so the test is only asked about points inside
        // the box.
        if (x < min.getX() || x > max.getX() || y < min.getY() || y > max.getY() || z < min.getZ()
                || z > max.getZ())
            return false;
        return test.contains(x, y, z);
    }

    public static void deactivate() {
        if (!active)
            return;
        // Only the active flag and test are cleared, so the getters still return the last box and
        // shape settings.
        active = false;
        test = null;
        sendOverlay(Component.translatable("buildbetter.stencil.cleared"));
    }

    public static BlockPos getMin() {
        return min;
    }

    public static BlockPos getMax() {
        return max;
    }

    public static ShapeType getShapeType() {
        return shapeType;
    }

    public static ShapeAxis getShapeAxis() {
        return shapeAxis;
    }

    public static int getVariant() {
        return variant;
    }

    private static void sendOverlay(Component message) {
        Minecraft mc = Minecraft.getInstance();
        // With no player present the message is dropped without error.
        if (mc.player != null)
            ClientMessages.sendOverlay(mc.player, message);
    }
}
