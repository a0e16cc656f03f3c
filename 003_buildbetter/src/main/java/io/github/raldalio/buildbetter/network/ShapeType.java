/*
 * Enumerates the shapes the volume fill can build and gives each one a display name, a volume
 * estimate from bounding-box sizes, whether it reads the axis, its variant and fill-mode dropdown
 * labels, and its default fill mode. Each constant overrides only what differs from the defaults
 * declared after the constants. The ordinal doubles as the wire id: fromId maps it back and falls
 * back to CUBISH when out of range, and cycle steps through the constants in declaration order, so
 * reordering them changes both the ids and the cycle.
 */
package io.github.raldalio.buildbetter.network;

public enum ShapeType {
    CUBISH("Cubish") {
        @Override
        public long approximateVolume(int sX, int sY, int sZ, ShapeAxis axis) {
            // Casting to long before multiplying keeps the product from overflowing int; a 3x4x5
            // box gives 60, and this is the only constant whose estimate is reported as exact.
            return (long) sX * sY * sZ;
        }

        @Override
        public boolean isExactVolume() {
            return true;
        }

        @Override
        public boolean isPerfectVariant(int idx) {
            // Index 1 is "Perfect" in the default variant names this constant inherits.
            return idx == 1;
        }

        @Override
        public String[] getFillModeNames() {
            return new String[] {"Keep", "Replace", "Hollow", "Frame"};
        }
    },
    SPHEREISH("Sphereish") {
        @Override
        public long approximateVolume(int sX, int sY, int sZ, ShapeAxis axis) {
            // Ellipsoid whose semi-axes are half of each size: a 4x4x4 box gives 4/3·π·8 ≈ 33.5,
            // rounded to 34.
            return Math.round((4.0 / 3.0) * Math.PI * (sX / 2.0) * (sY / 2.0) * (sZ / 2.0));
        }

        @Override
        public boolean isPerfectVariant(int idx) {
            return idx == 1;
        }

        @Override
        public String[] getFillModeNames() {
            return new String[] {"Keep", "Replace", "Hollow"};
        }
    },
    CYLINDERISH("Cylinderish") {
        @Override
        public long approximateVolume(int sX, int sY, int sZ, ShapeAxis axis) {
            double r1, r2;
            int length;
            // The axis picks which size is the length, and the other two are halved into the
            // ellipse radii. Any axis other than X or Z falls to the default with Y as the length,
            // so a 4x10x6 box gives π·2·3·10 ≈ 188.5, rounded to 188.
            switch (axis) {
                case X -> { r1 = sY / 2.0; r2 = sZ / 2.0; length = sX; }
                case Z -> { r1 = sX / 2.0; r2 = sY / 2.0; length = sZ; }
                default -> { r1 = sX / 2.0; r2 = sZ / 2.0; length = sY; }
            }
            return Math.round(Math.PI * r1 * r2 * length);
        }

        @Override
        public boolean usesAxis() {
            return true;
        }

        @Override
        public boolean isPerfectVariant(int idx) {
            return idx == 1;
        }

        @Override
        public String[] getFillModeNames() {
            return new String[] {"Keep", "Replace", "Hollow", "Tube"};
        }
    },
    CONE("Cone") {
        @Override
        public long approximateVolume(int sX, int sY, int sZ, ShapeAxis axis) {
            double r1, r2;
            int length;
            switch (axis) {
                case X -> { r1 = sY / 2.0; r2 = sZ / 2.0; length = sX; }
                case Z -> { r1 = sX / 2.0; r2 = sY / 2.0; length = sZ; }
                default -> { r1 = sX / 2.0; r2 = sZ / 2.0; length = sY; }
            }
            // Uses the same elliptical base as the cylinder but divides by three, so the 4x10x6
            // example gives about 62.8, rounded to 63.
            return Math.round(Math.PI * r1 * r2 * length / 3.0);
        }

        @Override
        public boolean usesAxis() {
            return true;
        }

        @Override
        public boolean isPerfectVariant(int idx) {
            return idx == 1;
        }

        @Override
        public String[] getFillModeNames() {
            return new String[] {"Keep", "Replace", "Hollow", "Shell"};
        }
    },
    DOME("Dome") {
        @Override
        public long approximateVolume(int sX, int sY, int sZ, ShapeAxis axis) {
            // Half of the sphereish ellipsoid, with the axis ignored; a 4x4x4 box gives about
            // 16.8, rounded to 17.
            return Math.round((2.0 / 3.0) * Math.PI * (sX / 2.0) * (sY / 2.0) * (sZ / 2.0));
        }

        // Direction labels replace Free/Perfect, and isPerfectVariant keeps the default and
        // returns false for every index.
        @Override
        public String[] getVariantNames() {
            return new String[] {"Y", "X", "Z"};
        }
    },
    PYRAMID("Pyramid") {
        @Override
        public long approximateVolume(int sX, int sY, int sZ, ShapeAxis axis) {
            // Base area times height over three; a 3x3x3 box gives 9.
            return Math.round((double) sX * sZ * sY / 3.0);
        }

        @Override
        public boolean isPerfectVariant(int idx) {
            return idx == 1;
        }

        @Override
        public String[] getFillModeNames() {
            return new String[] {"Keep", "Replace", "Hollow", "Shell", "Frame"};
        }
    },
    WEDGE("Wedge") {
        @Override
        public long approximateVolume(int sX, int sY, int sZ, ShapeAxis axis) {
            // Half the box; Math.round rounds 13.5 up, so a 3x3x3 box gives 14.
            return Math.round((double) sX * sY * sZ / 2.0);
        }

        @Override
        public String[] getVariantNames() {
            return new String[] {"North", "South", "East", "West"};
        }

        @Override
        public String[] getFillModeNames() {
            return new String[] {"Keep", "Replace", "Hollow", "Frame"};
        }
    },
    PARABOLIC_ARCH("Parabolic Arch") {
        @Override
        public long approximateVolume(int sX, int sY, int sZ, ShapeAxis axis) {
            // Only Z swaps span and thickness, while X and Y both use sX as span and sZ as
            // thickness. A 10x6x2 box on X gives 2/3·10·6·2 = 80.
            int span = (axis == ShapeAxis.Z) ? sZ : sX;
            int thickness = (axis == ShapeAxis.Z) ? sX : sZ;
            return Math.round((2.0 / 3.0) * span * sY * thickness);
        }

        @Override
        public boolean usesAxis() {
            return true;
        }

        @Override
        public String[] getVariantNames() {
            return new String[] {"Standard", "Steep", "Wide"};
        }

        @Override
        public String[] getFillModeNames() {
            return new String[] {"Keep", "Replace", "Surface"};
        }

        @Override
        public int getDefaultFillModeIndex() {
            // Index 2 is "Surface" in this constant's fill mode list.
            return 2;
        }
    },
    SEMICIRCULAR_ARCH("Semicircular Arch") {
        @Override
        public long approximateVolume(int sX, int sY, int sZ, ShapeAxis axis) {
            int span = (axis == ShapeAxis.Z) ? sZ : sX;
            int thickness = (axis == ShapeAxis.Z) ? sX : sZ;
            // Takes π/4 of the span·height·thickness box; the 10x6x2 example on X gives about
            // 94.2, rounded to 94.
            return Math.round((Math.PI / 4.0) * span * sY * thickness);
        }

        @Override
        public boolean usesAxis() {
            return true;
        }

        @Override
        public String[] getVariantNames() {
            return new String[] {"Semicircle", "Segmental", "Flat"};
        }

        @Override
        public String[] getFillModeNames() {
            return new String[] {"Keep", "Replace", "Surface"};
        }

        @Override
        public int getDefaultFillModeIndex() {
            return 2;
        }
    },
    POINTED_ARCH("Pointed Arch") {
        @Override
        public long approximateVolume(int sX, int sY, int sZ, ShapeAxis axis) {
            int span = (axis == ShapeAxis.Z) ? sZ : sX;
            int thickness = (axis == ShapeAxis.Z) ? sX : sZ;
            // Same two-thirds estimate and span/thickness choice as the parabolic arch.
            return Math.round((2.0 / 3.0) * span * sY * thickness);
        }

        @Override
        public boolean usesAxis() {
            return true;
        }

        @Override
        public String[] getVariantNames() {
            return new String[] {"Equilateral", "Lancet", "Steep Lancet"};
        }

        @Override
        public String[] getFillModeNames() {
            return new String[] {"Keep", "Replace", "Surface"};
        }

        @Override
        public int getDefaultFillModeIndex() {
            return 2;
        }
    };

    /**
     * Label shown to the player; kept apart from name() so it can contain spaces.
     */
    private final String displayName;

    ShapeType(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Approximate volume of this shape for the given bounding box dimensions.
     * Axis-dependent shapes use the cross-section perpendicular to the axis.
     */
    public abstract long approximateVolume(int sizeX, int sizeY, int sizeZ, ShapeAxis axis);

    /** Whether this shape's volume is exact for any valid dimensions. */
    public boolean isExactVolume() {
        return false;
    }

    /** Whether this shape uses the axis parameter. */
    public boolean usesAxis() {
        // Default false; only the cylinder, cone and the three arch constants return true.
        return false;
    }

    /** Variant names for the secondary parameter (free/perfect or direction dropdown). */
    public String[] getVariantNames() {
        // Default pair; its index 1 is what the isPerfectVariant overrides check for.
        return new String[] {"Free", "Perfect"};
    }

    /** Whether the given variant index is the perfect variant. */
    public boolean isPerfectVariant(int idx) {
        return false;
    }

    /** Fill mode names for the volume fill UI dropdown. */
    public String[] getFillModeNames() {
        // Index 0 is "Keep" in every list, and the fill handler treats mode 0 as keep mode.
        return new String[] {"Keep", "Replace", "Hollow", "Shell"};
    }

    /** Default fill mode index when the shape is selected. */
    public int getDefaultFillModeIndex() {
        return 0;
    }

    /** Returns the next/previous shape type in the cycle. */
    public ShapeType cycle(int direction) {
        ShapeType[] vals = values();
        // floorMod keeps the index in range for negative steps: CUBISH.cycle(-1) gives -1 mod 10 =
        // 9, which is POINTED_ARCH.
        return vals[Math.floorMod(ordinal() + direction, vals.length)];
    }

    /** Returns a ShapeType from the given id, or CUBISH if out of range. */
    public static ShapeType fromId(int id) {
        ShapeType[] vals = values();
        // Negative or too-large ids, such as a signed byte read from the network, resolve to
        // CUBISH instead of throwing.
        return id >= 0 && id < vals.length ? vals[id] : CUBISH;
    }
}
