// Stand-in for Minecraft's Painting: a variant hung in the block in front of a wall, facing out of it. It covers
// width blocks along the wall and height blocks up, centred on that block (rounding to the left and down).
package net.minecraft.world.entity.decoration.painting;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.PaintingVariantTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class Painting extends Entity {
    private final BlockPos pos;
    private final Direction direction;
    private final Holder<PaintingVariant> variant;

    public Painting(Level level, BlockPos pos, Direction direction, Holder<PaintingVariant> variant) {
        super(level);
        this.pos = pos;
        this.direction = direction;
        this.variant = variant;
        var center = getBoundingBox().getCenter();
        setPos(center.x, center.y, center.z);
        setYRot(direction.toYRot());
    }

    /** A painting of one of the placeable variants with the largest area that fits there, if any fits. */
    public static Optional<Painting> create(Level level, BlockPos pos, Direction direction) {
        List<Painting> fitting = new ArrayList<>();
        for (Holder<PaintingVariant> holder : level.registryAccess().lookupOrThrow(Registries.PAINTING_VARIANT)
                .getTagOrEmpty(PaintingVariantTags.PLACEABLE)) {
            Painting painting = new Painting(level, pos, direction, holder);
            if (painting.survives()) {
                fitting.add(painting);
            }
        }
        int maxArea = fitting.stream().mapToInt(p -> p.area()).max().orElse(0);
        fitting.removeIf(p -> p.area() < maxArea);
        return fitting.isEmpty() ? Optional.empty()
                : Optional.of(fitting.get(level.getRandom().nextInt(fitting.size())));
    }

    private int area() {
        return variant.value().width() * variant.value().height();
    }

    public Holder<PaintingVariant> getVariant() {
        return variant;
    }

    @Override
    public Direction getDirection() {
        return direction;
    }

    @Override
    public BlockPos blockPosition() {
        return pos;
    }

    /** The blocks the painting covers. */
    public List<BlockPos> coveredBlocks() {
        PaintingVariant v = variant.value();
        Direction left = direction.getCounterClockWise();
        List<BlockPos> cells = new ArrayList<>();
        for (int i = -(v.width() - 1) / 2; i <= v.width() / 2; i++) {
            for (int j = -(v.height() - 1) / 2; j <= v.height() / 2; j++) {
                cells.add(pos.relative(left, i).offset(0, j, 0));
            }
        }
        return cells;
    }

    /** Every covered block is free, every block behind it is solid, and no other painting overlaps. */
    public boolean survives() {
        for (BlockPos cell : coveredBlocks()) {
            if (level().getBlockState(cell).isSolid() || !level().getBlockState(cell.relative(direction.getOpposite())).isSolid()) {
                return false;
            }
        }
        AABB box = getBoundingBox();
        for (Entity other : level().getEntities()) {
            if (other instanceof Painting && other != this && other.getBoundingBox().intersects(box)) {
                return false;
            }
        }
        return true;
    }

    /** Sounds are not played here. */
    public void playPlacementSound() {
    }

    /** The covered blocks, one sixteenth deep against the wall. */
    @Override
    public AABB getBoundingBox() {
        List<BlockPos> cells = coveredBlocks();
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
        for (BlockPos c : cells) {
            minX = Math.min(minX, c.getX()); minY = Math.min(minY, c.getY()); minZ = Math.min(minZ, c.getZ());
            maxX = Math.max(maxX, c.getX() + 1); maxY = Math.max(maxY, c.getY() + 1); maxZ = Math.max(maxZ, c.getZ() + 1);
        }
        double depth = 1.0 / 16.0;
        return switch (direction) {
            case NORTH -> new AABB(minX, minY, maxZ - depth, maxX, maxY, maxZ);
            case SOUTH -> new AABB(minX, minY, minZ, maxX, maxY, minZ + depth);
            case WEST -> new AABB(maxX - depth, minY, minZ, maxX, maxY, maxZ);
            case EAST -> new AABB(minX, minY, minZ, minX + depth, maxY, maxZ);
            default -> new AABB(minX, minY, minZ, maxX, maxY, maxZ);
        };
    }
}
