// Stand-in for Minecraft's AABB: an axis-aligned box with intersection tests.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

/**
 * No equals or hashCode, so two boxes with the same bounds are unequal unless they are one object;
 * Minecraft's AABB compares the bounds.
 */
public class AABB {
    public final double minX;
    public final double minY;
    public final double minZ;
    public final double maxX;
    public final double maxY;
    public final double maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.minX = Math.min(x1, x2);
        this.minY = Math.min(y1, y2);
        this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2);
        this.maxY = Math.max(y1, y2);
        this.maxZ = Math.max(z1, z2);
    }

    public AABB(BlockPos pos) {
        this(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1);
    }

    public Vec3 getCenter() {
        return new Vec3((minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2);
    }

    /** The squared distance from the point to the nearest point of the box. */
    public double distanceToSqr(Vec3 p) {
        double dx = Math.max(Math.max(minX - p.x, p.x - maxX), 0);
        double dy = Math.max(Math.max(minY - p.y, p.y - maxY), 0);
        double dz = Math.max(Math.max(minZ - p.z, p.z - maxZ), 0);
        return dx * dx + dy * dy + dz * dz;
    }

    public boolean intersects(AABB o) {
        return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ;
    }

    @Override
    public String toString() {
        return "AABB[" + minX + ", " + minY + ", " + minZ + "] -> [" + maxX + ", " + maxY + ", " + maxZ + "]";
    }
}
