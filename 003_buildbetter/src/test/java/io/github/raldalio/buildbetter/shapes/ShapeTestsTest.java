/*
 * Builds each shape with ShapeTests.create over a small box from the origin and checks single
 * cells by hand. contains says whether a cell belongs to the solid shape. passesFilter applies a
 * fill mode on top: mode 2 keeps only the outer shell, and mode 3 keeps the box's edges or the
 * cylinder's side wall without its caps. Axis and variant choose the shape's orientation: the
 * cylinder along X, the wedge sloping north or south, the flatter semicircular arch.
 */
package io.github.raldalio.buildbetter.shapes;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.raldalio.buildbetter.network.ShapeAxis;
import io.github.raldalio.buildbetter.network.ShapeType;

import org.junit.jupiter.api.Test;

/** Each shape's cells and fill-mode filters on small boxes whose cells can be worked out by hand. */
class ShapeTestsTest {
    /**
     * The minimum corner is always the origin and the maximum corner is inclusive, so a maximum of
     * 2 gives a 3-cell side whose centre is 1.
     */
    private static ShapeTest shape(ShapeType type, ShapeAxis axis, int variant, int maxX, int maxY, int maxZ) {
        return ShapeTests.create(type, axis, variant, 0, 0, 0, maxX, maxY, maxZ);
    }

    @Test
    void boxHollowDropsTheCentreAndFrameKeepsOnlyEdges() {
        ShapeTest box = shape(ShapeType.CUBISH, ShapeAxis.Y, 0, 2, 2, 2);
        assertTrue(box.contains(1, 1, 1));
        // In the 3x3x3 box only (1,1,1) touches no face, so the shell mode drops it while the face
        // cell (0,1,1) stays.
        assertFalse(box.passesFilter(1, 1, 1, 2));
        assertTrue(box.passesFilter(0, 1, 1, 2));
        // Mode 3 keeps (0,0,1), which lies on two faces and so on an edge, but drops (0,1,1),
        // which lies on only one face.
        assertTrue(box.passesFilter(0, 0, 1, 3));
        assertFalse(box.passesFilter(0, 1, 1, 3));
    }

    @Test
    void sphereLeavesTheCornersOutAndHollowDropsTheCore() {
        ShapeTest sphere = shape(ShapeType.SPHEREISH, ShapeAxis.Y, 0, 2, 2, 2);
        assertTrue(sphere.contains(1, 1, 1));
        assertTrue(sphere.contains(0, 1, 1));
        // The corner (0,0,0) lies farther from the centre than the face centres, so it falls
        // outside the sphere while (0,1,1) is inside.
        assertFalse(sphere.contains(0, 0, 0));

        // A 5-cell sphere is used because its centre (2,2,2) is deep enough to drop in mode 2,
        // while (0,2,2) on the rim is kept.
        ShapeTest big = shape(ShapeType.SPHEREISH, ShapeAxis.Y, 0, 4, 4, 4);
        assertFalse(big.passesFilter(2, 2, 2, 2));
        assertTrue(big.passesFilter(0, 2, 2, 2));
    }

    @Test
    void cylinderHollowKeepsTheCapsAndTubeDropsThem() {
        ShapeTest cylinder = shape(ShapeType.CYLINDERISH, ShapeAxis.Y, 0, 4, 2, 4);
        // Along Y the circle lies in x and z across the 5x5 base, so the corner column (0,*,0) is
        // outside and the rim cell (0,1,2) is inside.
        assertFalse(cylinder.contains(0, 1, 0));
        assertTrue(cylinder.contains(0, 1, 2));
        // In mode 2 the middle-layer centre (2,1,2) is dropped while the same column on the bottom
        // cap (2,0,2) is kept; mode 3 drops that cap cell too.
        assertFalse(cylinder.passesFilter(2, 1, 2, 2));
        assertTrue(cylinder.passesFilter(2, 0, 2, 2));
        assertFalse(cylinder.passesFilter(2, 0, 2, 3));

        // Along X the circle lies in y and z, so (1,0,0) is a corner of that circle and falls
        // outside, while (1,2,0) is on its rim.
        ShapeTest alongX = shape(ShapeType.CYLINDERISH, ShapeAxis.X, 0, 2, 4, 4);
        assertFalse(alongX.contains(1, 0, 0));
        assertTrue(alongX.contains(1, 2, 0));
    }

    @Test
    void coneNarrowsTowardsItsTip() {
        ShapeTest cone = shape(ShapeType.CONE, ShapeAxis.Y, 0, 4, 4, 4);
        // The base layer y = 0 reaches the middle of an edge, (0,0,2), but the top layer y = 4
        // holds only the centre (2,4,2).
        assertTrue(cone.contains(0, 0, 2));
        assertTrue(cone.contains(2, 4, 2));
        assertFalse(cone.contains(1, 4, 2));
    }

    @Test
    void domeRisesFromItsBase() {
        ShapeTest dome = shape(ShapeType.DOME, ShapeAxis.Y, 0, 4, 2, 4);
        // The base centre and the top centre (2,2,2) are in, while the top-layer corner (0,2,0) is
        // out because the dome narrows as it rises.
        assertTrue(dome.contains(2, 0, 2));
        assertTrue(dome.contains(2, 2, 2));
        assertFalse(dome.contains(0, 2, 0));
    }

    @Test
    void pyramidHasAFullBaseAndASingleTop() {
        ShapeTest pyramid = shape(ShapeType.PYRAMID, ShapeAxis.Y, 0, 4, 2, 4);
        // Both base corners are in and the top layer y = 2 holds just (2,2,2), so the pyramid
        // shrinks by one cell per side each layer.
        assertTrue(pyramid.contains(0, 0, 0));
        assertTrue(pyramid.contains(4, 0, 4));
        assertTrue(pyramid.contains(2, 2, 2));
        assertFalse(pyramid.contains(1, 2, 2));
    }

    @Test
    void wedgeVariantsSlopeOppositeWays() {
        // Variant 0 is full height at z = 0 and drops below y = 1 by z = 2; variant 1 mirrors
        // this, full height at z = 2 and low at z = 0.
        ShapeTest north = shape(ShapeType.WEDGE, ShapeAxis.Y, 0, 2, 2, 2);
        assertTrue(north.contains(1, 2, 0));
        assertFalse(north.contains(1, 1, 2));
        ShapeTest south = shape(ShapeType.WEDGE, ShapeAxis.Y, 1, 2, 2, 2);
        assertTrue(south.contains(1, 2, 2));
        assertFalse(south.contains(1, 1, 0));
    }

    @Test
    void parabolicArchPeaksInTheMiddleAndSurfaceDropsItsCore() {
        // The box spans x 0..4 and y 0..2 in one slice: the peak (2,2,0) and the foot (0,0,0) are
        // in, while (0,1,0) lies outside the curve.
        ShapeTest arch = shape(ShapeType.PARABOLIC_ARCH, ShapeAxis.X, 0, 4, 2, 0);
        assertTrue(arch.contains(2, 2, 0));
        assertTrue(arch.contains(0, 0, 0));
        assertFalse(arch.contains(0, 1, 0));
        // In mode 2, the cell under the peak, (2,1,0), is inside the arch rather than on its
        // curve, so it is dropped while the peak stays.
        assertFalse(arch.passesFilter(2, 1, 0, 2));
        assertTrue(arch.passesFilter(2, 2, 0, 2));
    }

    @Test
    void semicircularArchFlatVariantIsLower() {
        // Along Z the arch spans z 0..4: variant 0 reaches the top centre (0,2,2), while variant 2
        // does not even reach (0,1,2) there.
        assertTrue(shape(ShapeType.SEMICIRCULAR_ARCH, ShapeAxis.Z, 0, 0, 2, 4).contains(0, 2, 2));
        assertFalse(shape(ShapeType.SEMICIRCULAR_ARCH, ShapeAxis.Z, 2, 0, 2, 4).contains(0, 1, 2));
    }

    @Test
    void pointedArchReachesItsFullHeightAtTheCentre() {
        ShapeTest arch = shape(ShapeType.POINTED_ARCH, ShapeAxis.X, 0, 4, 3, 0);
        // The full 4-cell height is reached only at the centre, (2,3,0), while the side (0,1,0)
        // stays below the pointed curve.
        assertTrue(arch.contains(2, 3, 0));
        assertFalse(arch.contains(0, 1, 0));
    }
}
