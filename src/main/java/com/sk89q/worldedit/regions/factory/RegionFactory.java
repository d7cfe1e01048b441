/*
 * Turns a shape, a centre and a radius into a region whose box is the centre plus or minus the
 * truncated radius, with contains choosing the shape.
 */
package com.sk89q.worldedit.regions.factory;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.regions.Region;

/** The brush shapes; each makes the region of its shape centred on a point with a radius. */
public enum RegionFactory {
    CUBE, SPHERE, CYL;

    public Region createCenteredAt(BlockVector3 center, double radius) {
        // Truncates, so radius 2.5 spans offsets -2 to 2; SPHERE and CYL still test against the
        // exact radius squared.
        int r = (int) radius;
        return new Region() {
            @Override
            public BlockVector3 getMinimumPoint() {
                return center.add(-r, -r, -r);
            }

            @Override
            public BlockVector3 getMaximumPoint() {
                return center.add(r, r, r);
            }

            @Override
            public boolean contains(BlockVector3 position) {
                BlockVector3 d = position.subtract(center);
                int flat = d.x() * d.x() + d.z() * d.z();
                return switch (RegionFactory.this) {
                    case CUBE -> Math.max(Math.abs(d.x()), Math.max(Math.abs(d.y()), Math.abs(d.z()))) <= r;
                    // With radius 2.5, offset (2, 1, 0) gives 4 + 1 = 5, which is at most 6.25, so
                    // it is inside.
                    case SPHERE -> flat + d.y() * d.y() <= radius * radius;
                    case CYL -> flat <= radius * radius && Math.abs(d.y()) <= r;
                };
            }
        };
    }
}
