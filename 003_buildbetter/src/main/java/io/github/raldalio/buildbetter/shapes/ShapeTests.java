/*
 * Turns a shape type, an axis, an integer variant and an inclusive block bounding box into a
 * ShapeTest that answers two questions about an integer cell: whether the cell lies in the solid
 * shape (contains) and whether it is kept under an integer filter mode (passesFilter). create
 * derives sizes, centres and radii from the box once and hands them to a separate record for each
 * shape type, so later queries are arithmetic on record fields with no shared state. Each cell is
 * treated as the unit cube from x to x + 1 and sampled at its centre x + 0.5. Any mode a record's
 * passesFilter does not list falls through to true, the solid shape; the listed modes select
 * shells, open shells or frames, built from private helpers that shrink the shape by one block or
 * test the box faces.
 */
package io.github.raldalio.buildbetter.shapes;

import io.github.raldalio.buildbetter.network.ShapeAxis;
import io.github.raldalio.buildbetter.network.ShapeType;

/**
 * Geometric inside-shape tests. Each test defines a shape solely from its bounding box and
 * dimensions.
 */
public class ShapeTests {

    /**
     * Creates a {@link ShapeTest} for the given parameters.
     *
     * @param shapeType   the shape type
     * @param shapeAxis   primary axis (used by cylinder, cone, and arches)
     * @param variant     shape-specific integer variant
     * @param minX..maxZ  bounding box coordinates
     */
    public static ShapeTest create(ShapeType shapeType, ShapeAxis shapeAxis, int variant,
                                   int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        // Sizes count blocks inclusively: minX = 0 and maxX = 4 give sizeX = 5.
        int sizeX = maxX - minX + 1;
        int sizeY = maxY - minY + 1;
        int sizeZ = maxZ - minZ + 1;

        // The switch expression has no default, so the compiler requires a case for every
        // ShapeType constant; a new constant needs a matching case here.
        return switch (shapeType) {
            case CUBISH -> new BoxTest(minX, minY, minZ, maxX, maxY, maxZ);

            // Centres use (min + max + 1) / 2.0 because cell x spans x to x + 1: for minX = 0 and
            // maxX = 4 the centre is 2.5 and the radius 2.5, so the sphere reaches both outer
            // faces of the box.
            case SPHEREISH -> new SphereTest(
                    (minX + maxX + 1) / 2.0, (minY + maxY + 1) / 2.0, (minZ + maxZ + 1) / 2.0,
                    sizeX / 2.0, sizeY / 2.0, sizeZ / 2.0);

            case CYLINDERISH -> {
                double cx = (minX + maxX + 1) / 2.0, cy = (minY + maxY + 1) / 2.0, cz = (minZ + maxZ + 1) / 2.0;
                double ra, rb;
                int axisMin, axisMax;
                // Axis X measures the cross-section in Y and Z, axis Z in X and Y, and any other
                // axis, Y included, in X and Z; CylinderTest and ConeTest pick the same coordinate
                // pairs in the same order, so ra pairs with the first coordinate of each pair.
                switch (shapeAxis) {
                    case X -> { ra = sizeY / 2.0; rb = sizeZ / 2.0; axisMin = minX; axisMax = maxX; }
                    case Z -> { ra = sizeX / 2.0; rb = sizeY / 2.0; axisMin = minZ; axisMax = maxZ; }
                    default -> { ra = sizeX / 2.0; rb = sizeZ / 2.0; axisMin = minY; axisMax = maxY; }
                }
                yield new CylinderTest(cx, cy, cz, ra, rb, shapeAxis, axisMin, axisMax);
            }

            // Built like the cylinder, plus axisSize, the number of layers along the axis over
            // which ConeTest scales the radii down from the base.
            case CONE -> {
                double cx = (minX + maxX + 1) / 2.0, cy = (minY + maxY + 1) / 2.0, cz = (minZ + maxZ + 1) / 2.0;
                double baseRa, baseRb;
                int axisMin, axisMax, axisSize;
                switch (shapeAxis) {
                    case X -> { baseRa = sizeY / 2.0; baseRb = sizeZ / 2.0; axisMin = minX; axisMax = maxX; axisSize = sizeX; }
                    case Z -> { baseRa = sizeX / 2.0; baseRb = sizeY / 2.0; axisMin = minZ; axisMax = maxZ; axisSize = sizeZ; }
                    default -> { baseRa = sizeX / 2.0; baseRb = sizeZ / 2.0; axisMin = minY; axisMax = maxY; axisSize = sizeY; }
                }
                yield new ConeTest(cx, cy, cz, baseRa, baseRb, shapeAxis, axisMin, axisMax, axisSize);
            }

            case DOME -> {
                // The dome ignores shapeAxis and takes its axis from variant: 1 is X, 2 is Z,
                // anything else Y.
                ShapeAxis domeAxis = switch (variant) {
                    case 1 -> ShapeAxis.X;
                    case 2 -> ShapeAxis.Z;
                    default -> ShapeAxis.Y;
                };
                double cx, cy, cz, rx, ry, rz;
                int capPos;
                // The ellipsoid centre sits on the min face of the box along the dome axis with a
                // radius equal to the full size there, so only the half beyond that face lies in
                // the box; for a Y dome with minY = 10 and sizeY = 5, cy = 10 and ry = 5, reaching
                // the top face at 15. capPos records that flat base layer.
                switch (domeAxis) {
                    case X -> {
                        cx = minX; cy = (minY + maxY + 1) / 2.0; cz = (minZ + maxZ + 1) / 2.0;
                        rx = sizeX; ry = sizeY / 2.0; rz = sizeZ / 2.0; capPos = minX;
                    }
                    case Z -> {
                        cx = (minX + maxX + 1) / 2.0; cy = (minY + maxY + 1) / 2.0; cz = minZ;
                        rx = sizeX / 2.0; ry = sizeY / 2.0; rz = sizeZ; capPos = minZ;
                    }
                    default -> {
                        cx = (minX + maxX + 1) / 2.0; cy = minY; cz = (minZ + maxZ + 1) / 2.0;
                        rx = sizeX / 2.0; ry = sizeY; rz = sizeZ / 2.0; capPos = minY;
                    }
                }
                yield new DomeTest(cx, cy, cz, rx, ry, rz, domeAxis, capPos);
            }

            case PYRAMID -> new PyramidTest(minX, minY, minZ, maxX, maxY, maxZ, sizeX, sizeY, sizeZ);

            case WEDGE -> new WedgeTest(minX, minY, minZ, maxX, maxY, maxZ, sizeX, sizeY, sizeZ, variant);

            // For the arches shapeAxis only chooses the span direction and variant the steepness
            // of the profile.
            case PARABOLIC_ARCH -> new ParabolicArchTest(minX, minY, minZ, maxX, maxY, maxZ,
                    sizeX, sizeY, sizeZ, shapeAxis, variant);

            case SEMICIRCULAR_ARCH -> new SemicircularArchTest(minX, minY, minZ, maxX, maxY, maxZ,
                    sizeX, sizeY, sizeZ, shapeAxis, variant);

            case POINTED_ARCH -> new PointedArchTest(minX, minY, minZ, maxX, maxY, maxZ,
                    sizeX, sizeY, sizeZ, shapeAxis, variant);
        };
    }

    // =====================================================================================
    //  Box
    // =====================================================================================

    record BoxTest(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) implements ShapeTest {
        /**
         * contains returns true for any coordinates, including ones outside the box; only the
         * filter helpers look at the bounds.
         */
        @Override
        public boolean contains(int x, int y, int z) { return true; }

        /**
         * Mode 2 keeps the hollow shell, mode 3 only the edges, any other mode the solid box.
         */
        @Override
        public boolean passesFilter(int x, int y, int z, int m) {
            return switch (m) {
                case 2 -> !isInterior(x, y, z);
                case 3 -> isFrame(x, y, z);
                default -> true;
            };
        }

        /**
         * Strict inequalities leave out every cell on a face, so a 5x5x5 box has a 3x3x3 interior
         * and a box with any size of 2 or less has none.
         */
        private boolean isInterior(int x, int y, int z) {
            return x > minX && x < maxX && y > minY && y < maxY && z > minZ && z < maxZ;
        }

        /**
         * A cell on two faces lies on an edge and one on three faces is a corner: in a 5x5x5 box
         * at the origin, (0,0,2) counts 2 and is kept, while the face centre (0,2,2) counts 1 and
         * is not.
         */
        private boolean isFrame(int x, int y, int z) {
            int edgeCount = 0;
            if (x == minX || x == maxX) edgeCount++;
            if (y == minY || y == maxY) edgeCount++;
            if (z == minZ || z == maxZ) edgeCount++;
            return edgeCount >= 2;
        }
    }

    // =====================================================================================
    //  Sphere
    // =====================================================================================

    record SphereTest(double cx, double cy, double cz,
                      double rx, double ry, double rz) implements ShapeTest {
        /**
         * Each offset is divided by its own radius, giving an ellipsoid when sizes differ, and the
         * squared sum is compared with 1. With centre 2.5 and radii 2.5, cell (0,2,2) gives dx =
         * -0.8 and dy = dz = 0, so 0.64 is at most 1 and the cell is inside.
         */
        @Override
        public boolean contains(int x, int y, int z) {
            double dx = (x + 0.5 - cx) / rx;
            double dy = (y + 0.5 - cy) / ry;
            double dz = (z + 0.5 - cz) / rz;
            return dx * dx + dy * dy + dz * dz <= 1.0;
        }

        /**
         * Only mode 2, the hollow shell, differs from solid; there is no frame mode here.
         */
        @Override
        public boolean passesFilter(int x, int y, int z, int m) {
            return switch (m) {
                case 2 -> !isInterior(x, y, z);
                default -> true;
            };
        }

        /**
         * Shrinking each radius by one block leaves a shell about one block thick: radius 2.5
         * gives inner radius 1.5. If any radius is 1 or less the inner ellipsoid is treated as
         * empty and every cell counts as shell, so thin spheres stay solid.
         */
        private boolean isInterior(int x, int y, int z) {
            double irx = Math.max(rx - 1, 0);
            double iry = Math.max(ry - 1, 0);
            double irz = Math.max(rz - 1, 0);
            if (irx <= 0 || iry <= 0 || irz <= 0) return false;
            double dx = (x + 0.5 - cx) / irx;
            double dy = (y + 0.5 - cy) / iry;
            double dz = (z + 0.5 - cz) / irz;
            return dx * dx + dy * dy + dz * dz <= 1.0;
        }
    }

    // =====================================================================================
    //  Cylinder
    // =====================================================================================

    record CylinderTest(double cx, double cy, double cz,
                        double ra, double rb,
                        ShapeAxis axis, int axisMin, int axisMax) implements ShapeTest {
        /**
         * Only the cross-section is tested, not the coordinate along the axis, so contains itself
         * does not limit the length; axisMin and axisMax matter only in the filters.
         */
        @Override
        public boolean contains(int x, int y, int z) {
            return crossSectionDist(x, y, z) <= 1.0;
        }

        /**
         * Mode 2 gives a closed tube, because interior cells on either end layer are kept as caps;
         * mode 3 drops them, leaving an open tube.
         */
        @Override
        public boolean passesFilter(int x, int y, int z, int m) {
            return switch (m) {
                case 2 -> !isInterior(x, y, z) || isCap(x, y, z);
                case 3 -> !isInterior(x, y, z);
                default -> true;
            };
        }

        /**
         * The one-block wall is measured across the section only, so interior cells run the full
         * length including both end layers; that is why mode 2 has to add isCap back.
         */
        private boolean isInterior(int x, int y, int z) {
            double ira = Math.max(ra - 1, 0);
            double irb = Math.max(rb - 1, 0);
            if (ira <= 0 || irb <= 0) return false;
            double da, db;
            switch (axis) {
                case X -> { da = (y + 0.5 - cy) / ira; db = (z + 0.5 - cz) / irb; }
                case Z -> { da = (x + 0.5 - cx) / ira; db = (y + 0.5 - cy) / irb; }
                default -> { da = (x + 0.5 - cx) / ira; db = (z + 0.5 - cz) / irb; }
            }
            return da * da + db * db <= 1.0;
        }

        private boolean isCap(int x, int y, int z) {
            int coord = switch (axis) {
                case X -> x;
                case Z -> z;
                default -> y;
            };
            return coord == axisMin || coord == axisMax;
        }

        /**
         * Returns the squared normalised distance from the axis, which compares with 1 the same
         * way the distance would, without a square root.
         */
        private double crossSectionDist(int x, int y, int z) {
            double da, db;
            switch (axis) {
                case X -> { da = (y + 0.5 - cy) / ra; db = (z + 0.5 - cz) / rb; }
                case Z -> { da = (x + 0.5 - cx) / ra; db = (y + 0.5 - cy) / rb; }
                default -> { da = (x + 0.5 - cx) / ra; db = (z + 0.5 - cz) / rb; }
            }
            return da * da + db * db;
        }
    }

    // =====================================================================================
    //  Dome
    // =====================================================================================

    record DomeTest(double cx, double cy, double cz,
                    double rx, double ry, double rz,
                    ShapeAxis axis, int capPos) implements ShapeTest {
        /**
         * Same ellipsoid test as the sphere but with the centre on the base face; base-layer cells
         * have their centre half a block above that face, so the base layer is included.
         */
        @Override
        public boolean contains(int x, int y, int z) {
            double dx = (x + 0.5 - cx) / rx;
            double dy = (y + 0.5 - cy) / ry;
            double dz = (z + 0.5 - cz) / rz;
            return dx * dx + dy * dy + dz * dz <= 1.0;
        }

        /**
         * Mode 2 keeps the flat base closed, mode 3 leaves the dome open underneath.
         */
        @Override
        public boolean passesFilter(int x, int y, int z, int m) {
            return switch (m) {
                case 2 -> !isInterior(x, y, z) || isCap(x, y, z);
                case 3 -> !isInterior(x, y, z);
                default -> true;
            };
        }

        /**
         * The inner ellipsoid shares the centre on the base face, so interior cells reach down
         * into the base layer and would leave the base open; mode 2 restores them through isCap.
         */
        private boolean isInterior(int x, int y, int z) {
            double irx = Math.max(rx - 1, 0);
            double iry = Math.max(ry - 1, 0);
            double irz = Math.max(rz - 1, 0);
            if (irx <= 0 || iry <= 0 || irz <= 0) return false;
            double dx = (x + 0.5 - cx) / irx;
            double dy = (y + 0.5 - cy) / iry;
            double dz = (z + 0.5 - cz) / irz;
            return dx * dx + dy * dy + dz * dz <= 1.0;
        }

        private boolean isCap(int x, int y, int z) {
            return switch (axis) {
                case X -> x == capPos;
                case Z -> z == capPos;
                default -> y == capPos;
            };
        }
    }

    // =====================================================================================
    //  Pyramid
    // =====================================================================================

    record PyramidTest(int minX, int minY, int minZ, int maxX, int maxY, int maxZ,
                       int sizeX, int sizeY, int sizeZ) implements ShapeTest {
        /**
         * Each layer is a rectangle inset from the box by t times half the size, t being the
         * layer's centre height as a fraction of sizeY. For sizeX = 8, sizeY = 4 and the top
         * layer, t = 0.875 and the inset is 3.5, so only the two middle columns, with centres at
         * minX + 3.5 and minX + 4.5, are inside.
         */
        @Override
        public boolean contains(int x, int y, int z) {
            double t = (y - minY + 0.5) / sizeY;
            double insetX = t * sizeX / 2.0;
            double insetZ = t * sizeZ / 2.0;
            double bx = x + 0.5;
            double bz = z + 0.5;
            return bx >= minX + insetX && bx <= maxX + 1 - insetX
                    && bz >= minZ + insetZ && bz <= maxZ + 1 - insetZ;
        }

        /**
         * Mode 2 is a shell with a closed base, mode 3 keeps only the rim of the base, and mode 4
         * keeps the base outline and the four sloping edges.
         */
        @Override
        public boolean passesFilter(int x, int y, int z, int m) {
            return switch (m) {
                case 2 -> !isInterior(x, y, z) || isCap(x, y, z);
                case 3 -> !isInterior(x, y, z) && !isCapInterior(x, y, z);
                case 4 -> isFrame(x, y, z);
                default -> true;
            };
        }

        /**
         * The inset grows by one extra block on each side, and neither the bottom nor the top
         * layer is ever interior, so both remain part of the shell.
         */
        private boolean isInterior(int x, int y, int z) {
            double t = (y - minY + 0.5) / sizeY;
            double insetX = t * sizeX / 2.0 + 1.0;
            double insetZ = t * sizeZ / 2.0 + 1.0;
            double bx = x + 0.5;
            double bz = z + 0.5;
            if (bx < minX + insetX || bx > maxX + 1 - insetX) return false;
            if (bz < minZ + insetZ || bz > maxZ + 1 - insetZ) return false;
            return y > minY && y < maxY;
        }

        private boolean isCap(int x, int y, int z) {
            return y == minY;
        }

        /**
         * Base cells off the box perimeter; mode 3 removes these to open the base while keeping
         * its one-block rim.
         */
        private boolean isCapInterior(int x, int y, int z) {
            return y == minY && x > minX && x < maxX && z > minZ && z < maxZ;
        }

        /**
         * Above the base a cell counts only when it is within one block of both an X slope and a Z
         * slope, which keeps the diagonal edges and drops the faces between them.
         */
        private boolean isFrame(int x, int y, int z) {
            if (!contains(x, y, z)) return false;
            if (y == minY) {
                return x == minX || x == maxX || z == minZ || z == maxZ;
            }
            // Interior slices: on slope edge + must be on a face perimeter
            double t = (y - minY + 0.5) / sizeY;
            double insetX = t * sizeX / 2.0;
            double insetZ = t * sizeZ / 2.0;
            double bx = x + 0.5;
            double bz = z + 0.5;
            boolean onXEdge = bx < minX + insetX + 1 || bx > maxX + 1 - insetX - 1;
            boolean onZEdge = bz < minZ + insetZ + 1 || bz > maxZ + 1 - insetZ - 1;
            return onXEdge && onZEdge;
        }
    }

    // =====================================================================================
    //  Cone
    // =====================================================================================

    record ConeTest(double cx, double cy, double cz,
                    double baseRa, double baseRb,
                    ShapeAxis axis, int axisMin, int axisMax,
                    int axisSize) implements ShapeTest {
        /**
         * Progress t is (coord - axisMin) / axisSize without the half-block offset, so the base
         * layer has t = 0 and full radii, and the last layer of a 4-layer cone has t = 0.75 with
         * radii scaled by 0.25. Cells before axisMin give negative t and are out.
         */
        @Override
        public boolean contains(int x, int y, int z) {
            double t = axisProgress(x, y, z);
            if (t < 0) return false;
            double scale = 1.0 - t;
            // Scale reaches zero only when t is at least 1, beyond the last layer; the branch
            // skips dividing by a zero radius and answers true only when t is exactly 1.
            if (scale <= 0) return t <= 1.0;
            double ra = baseRa * scale;
            double rb = baseRb * scale;
            return crossSectionDist(x, y, z, ra, rb) <= 1.0;
        }

        /**
         * Mode 2 is a shell with a closed base, mode 3 a shell whose base keeps only its outer
         * ring.
         */
        @Override
        public boolean passesFilter(int x, int y, int z, int m) {
            return switch (m) {
                case 2 -> !isInterior(x, y, z) || isCap(x, y, z);
                case 3 -> !isInterior(x, y, z) && !isCapInterior(x, y, z);
                default -> true;
            };
        }

        /**
         * The base layer, t = 0, is never interior and so belongs to the shell; every other layer
         * shrinks its scaled radii by one block and has no interior once either falls to 1 or
         * below.
         */
        private boolean isInterior(int x, int y, int z) {
            double t = axisProgress(x, y, z);
            if (t <= 0 || t >= 1) return false;
            double scale = 1.0 - t;
            double ra = Math.max(baseRa * scale - 1, 0);
            double rb = Math.max(baseRb * scale - 1, 0);
            if (ra <= 0 || rb <= 0) return false;
            return crossSectionDist(x, y, z, ra, rb) <= 1.0;
        }

        private boolean isCap(int x, int y, int z) {
            int coord = switch (axis) {
                case X -> x;
                case Z -> z;
                default -> y;
            };
            return coord == axisMin;
        }

        /**
         * Base cells inside the base ellipse shrunk by one block; mode 3 removes them, opening the
         * base and leaving a one-block rim.
         */
        private boolean isCapInterior(int x, int y, int z) {
            if (!isCap(x, y, z)) return false;
            double ra = Math.max(baseRa - 1, 0);
            double rb = Math.max(baseRb - 1, 0);
            if (ra <= 0 || rb <= 0) return false;
            return crossSectionDist(x, y, z, ra, rb) <= 1.0;
        }

        /**
         * The cast happens before dividing, so the division is floating point and does not
         * truncate to 0.
         */
        private double axisProgress(int x, int y, int z) {
            return switch (axis) {
                case X -> (double) (x - axisMin) / axisSize;
                case Z -> (double) (z - axisMin) / axisSize;
                default -> (double) (y - axisMin) / axisSize;
            };
        }

        private double crossSectionDist(int x, int y, int z, double ra, double rb) {
            double da, db;
            switch (axis) {
                case X -> { da = (y + 0.5 - cy) / ra; db = (z + 0.5 - cz) / rb; }
                case Z -> { da = (x + 0.5 - cx) / ra; db = (y + 0.5 - cy) / rb; }
                default -> { da = (x + 0.5 - cx) / ra; db = (z + 0.5 - cz) / rb; }
            }
            return da * da + db * db;
        }
    }

    // =====================================================================================
    //  Wedge
    // =====================================================================================

    record WedgeTest(int minX, int minY, int minZ, int maxX, int maxY, int maxZ,
                     int sizeX, int sizeY, int sizeZ, int variant) implements ShapeTest {
        /**
         * A cell is in when its centre lies at or below the sloped top surface above its column
         * centre.
         */
        @Override
        public boolean contains(int x, int y, int z) {
            double maxYAt = computeMaxY(x + 0.5, z + 0.5);
            return y + 0.5 <= maxYAt;
        }

        /**
         * Mode 2 is a shell closed at the bottom; mode 3 keeps the bottom outline, the vertical
         * corner columns and the slope edges.
         */
        @Override
        public boolean passesFilter(int x, int y, int z, int m) {
            return switch (m) {
                case 2 -> !isInterior(x, y, z) || isCap(x, y, z);
                case 3 -> isFrame(x, y, z);
                default -> true;
            };
        }

        /**
         * Cells on any vertical side face or the bottom layer are shell; otherwise a cell is
         * interior only if the cell directly above is also inside, so the top cell under the slope
         * stays shell.
         */
        private boolean isInterior(int x, int y, int z) {
            if (!contains(x, y, z)) return false;
            if (x <= minX || x >= maxX || z <= minZ || z >= maxZ) return false;
            if (y <= minY) return false;
            // Check above: if the slab above is also inside, this cell isn't on the top boundary
            double maxYAbove = computeMaxY(x + 0.5, z + 0.5);
            return y + 1.5 <= maxYAbove;
        }

        private boolean isCap(int x, int y, int z) {
            return y == minY;
        }

        private boolean isFrame(int x, int y, int z) {
            // Bottom face perimeter
            if (!contains(x, y, z)) return false;
            if (y == minY) return x == minX || x == maxX || z == minZ || z == maxZ;
            // Vertical corner edges
            boolean onXEdge = x == minX || x == maxX;
            boolean onZEdge = z == minZ || z == maxZ;
            if (onXEdge && onZEdge) return true;
            // Hypotenuse: top slab at a horizontal perimeter edge
            double maxYAt = computeMaxY(x + 0.5, z + 0.5);
            // The cell centre lies within one block below the top surface, which marks the highest
            // contained cells of the column; joined with a side face this traces the sloped edges.
            boolean onSlope = y + 0.5 >= maxYAt - 1.0;
            return onSlope && (onXEdge || onZEdge);
        }

        /**
         * t is the fraction of sizeY the surface reaches over this column. For variant 0 with minZ
         * = 0, sizeZ = 4, minY = 0 and sizeY = 4, column z = 0 (bz = 0.5) gets t = 0.875 and
         * height 3.5, so all four layers are in, while z = 3 gets 0.5. Any other variant gives the
         * full box height.
         */
        private double computeMaxY(double bx, double bz) {
            double t = switch (variant) {
                case 0 -> (maxZ + 1 - bz) / sizeZ;     // slope along -Z
                case 1 -> (bz - minZ) / sizeZ;           // slope along +Z
                case 2 -> (bx - minX) / sizeX;           // slope along +X
                case 3 -> (maxX + 1 - bx) / sizeX;       // slope along -X
                default -> 1.0;
            };
            // The floor of minY + 1 keeps at least one layer in every column, so z = 3 above rises
            // from 0.5 to 1.0 and its bottom cell stays.
            return Math.max(minY + t * sizeY, minY + 1.0);
        }
    }

    // =====================================================================================
    //  Parabolic Arch
    // =====================================================================================

    record ParabolicArchTest(int minX, int minY, int minZ, int maxX, int maxY, int maxZ,
                             int sizeX, int sizeY, int sizeZ,
                             ShapeAxis axis, int variant) implements ShapeTest {
        /**
         * Only y and the span coordinate are tested, so every slice along the other horizontal
         * axis gets the same profile; axis Z spans along Z and any other axis along X, with t
         * running from 0 to 1 across the span at cell centres.
         */
        @Override
        public boolean contains(int x, int y, int z) {
            int span = (axis == ShapeAxis.Z) ? sizeZ : sizeX;
            double spanPos = (axis == ShapeAxis.Z) ? (z + 0.5 - minZ) : (x + 0.5 - minX);
            double t = spanPos / span;
            double h = archHeight(t);
            return y + 0.5 <= minY + h;
        }

        /**
         * Mode 2 keeps only surface cells; there is no other mode here.
         */
        @Override
        public boolean passesFilter(int x, int y, int z, int m) {
            return switch (m) {
                case 2 -> isSurface(x, y, z);
                default -> true;
            };
        }

        /**
         * A cell is surface when the cell above or a neighbour along the span is outside. The end
         * checks come first because height has a floor of 1, so a bottom cell just past the span,
         * t = -0.05 for a span of 10, still counts as contained. The cell itself is not tested, so
         * a cell outside the shape also returns true at the first check.
         */
        private boolean isSurface(int x, int y, int z) {
            if (!contains(x, y + 1, z)) return true;
            if (axis == ShapeAxis.Z) {
                if (z == minZ || !contains(x, y, z - 1)) return true;
                if (z == maxZ || !contains(x, y, z + 1)) return true;
            } else {
                if (x == minX || !contains(x - 1, y, z)) return true;
                if (x == maxX || !contains(x + 1, y, z)) return true;
            }
            return false;
        }

        /**
         * Height is sizeY times (1 - |2t - 1| to the exponent), zero at both ends and full at the
         * centre. For sizeY = 10 and t = 0.75, where |2t - 1| = 0.5, exponent 2 gives 7.5, 1.5
         * about 6.5 and 3 gives 8.75, so variant 1 is more pointed and variant 2 fuller.
         */
        private double archHeight(double t) {
            double exponent = switch (variant) {
                case 1 -> 1.5;
                case 2 -> 3.0;
                default -> 2.0;
            };
            // The floor of 1 keeps the feet one layer tall and also covers positions beyond the
            // span, where the expression turns negative.
            return Math.max(sizeY * (1.0 - Math.pow(Math.abs(2 * t - 1), exponent)), 1.0);
        }
    }

    // =====================================================================================
    //  Simple Arch (semi-circular)
    // =====================================================================================

    record SemicircularArchTest(int minX, int minY, int minZ, int maxX, int maxY, int maxZ,
                                int sizeX, int sizeY, int sizeZ,
                                ShapeAxis axis, int variant) implements ShapeTest {
        @Override
        public boolean contains(int x, int y, int z) {
            int span = (axis == ShapeAxis.Z) ? sizeZ : sizeX;
            double spanPos = (axis == ShapeAxis.Z) ? (z + 0.5 - minZ) : (x + 0.5 - minX);
            double t = spanPos / span;
            double h = archHeight(t);
            return y + 0.5 <= minY + h;
        }

        @Override
        public boolean passesFilter(int x, int y, int z, int m) {
            return switch (m) {
                case 2 -> isSurface(x, y, z);
                default -> true;
            };
        }

        /**
         * Same surface rule as the parabolic arch, with span ends checked before contains.
         */
        private boolean isSurface(int x, int y, int z) {
            if (!contains(x, y + 1, z)) return true;
            if (axis == ShapeAxis.Z) {
                if (z == minZ || !contains(x, y, z - 1)) return true;
                if (z == maxZ || !contains(x, y, z + 1)) return true;
            } else {
                if (x == minX || !contains(x - 1, y, z)) return true;
                if (x == maxX || !contains(x + 1, y, z)) return true;
            }
            return false;
        }

        /**
         * Height follows a half ellipse, sizeY times scale times the root of 1 - (2t - 1) squared;
         * variants 1 and 2 flatten it to 0.66 and 0.33 of the box height. For sizeY = 10 and t =
         * 0.75 the root is about 0.866, giving about 8.66, 5.7 or 2.9.
         */
        private double archHeight(double t) {
            double scale = switch (variant) {
                case 1 -> 0.66;
                case 2 -> 0.33;
                default -> 1.0;
            };
            double inner = 1.0 - (2 * t - 1) * (2 * t - 1);
            // Clamping inner at 0 keeps the square root defined for t outside 0 to 1, where the
            // height then falls to the floor of 1.
            return Math.max(sizeY * scale * Math.sqrt(Math.max(0, inner)), 1.0);
        }
    }

    // =====================================================================================
    //  Pointed Arch (gothic)
    // =====================================================================================

    record PointedArchTest(int minX, int minY, int minZ, int maxX, int maxY, int maxZ,
                           int sizeX, int sizeY, int sizeZ,
                           ShapeAxis axis, int variant) implements ShapeTest {
        @Override
        public boolean contains(int x, int y, int z) {
            int span = (axis == ShapeAxis.Z) ? sizeZ : sizeX;
            double spanPos = (axis == ShapeAxis.Z) ? (z + 0.5 - minZ) : (x + 0.5 - minX);
            double t = spanPos / span;
            double h = archHeight(t);
            return y + 0.5 <= minY + h;
        }

        @Override
        public boolean passesFilter(int x, int y, int z, int m) {
            return switch (m) {
                case 2 -> isSurface(x, y, z);
                default -> true;
            };
        }

        /**
         * Same surface rule as the other arches: surface when the cell above or a span neighbour
         * is outside, with span ends checked before contains.
         */
        private boolean isSurface(int x, int y, int z) {
            if (!contains(x, y + 1, z)) return true;
            if (axis == ShapeAxis.Z) {
                if (z == minZ || !contains(x, y, z - 1)) return true;
                if (z == maxZ || !contains(x, y, z + 1)) return true;
            } else {
                if (x == minX || !contains(x - 1, y, z)) return true;
                if (x == maxX || !contains(x + 1, y, z)) return true;
            }
            return false;
        }

        /**
         * Exponents below 1 make the curve climb steeply near the middle, giving a pointed crown.
         * For sizeY = 10 and t = 0.75, exponent 0.7 gives about 3.8, 0.5 about 2.9 and 0.3 about
         * 1.9. With an odd span the middle column has t = 0.5 exactly and reaches the full sizeY.
         */
        private double archHeight(double t) {
            double exponent = switch (variant) {
                case 1 -> 0.5;
                case 2 -> 0.3;
                default -> 0.7;
            };
            return Math.max(sizeY * (1.0 - Math.pow(Math.abs(2 * t - 1), exponent)), 1.0);
        }
    }

}
