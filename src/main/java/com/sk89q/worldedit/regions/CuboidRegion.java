/*
 * An axis-aligned box region whose contains check is inclusive on both corners.
 */
package com.sk89q.worldedit.regions;

import com.sk89q.worldedit.math.BlockVector3;

/** The box between two corners, both included. */
public record CuboidRegion(BlockVector3 min, BlockVector3 max) implements Region {

    public static CuboidRegion between(BlockVector3 pos1, BlockVector3 pos2) {
        // Sorts the corners per axis: (5, 0, 2) and (1, 3, 7) give min (1, 0, 2) and max (5, 3,
        // 7).
        return new CuboidRegion(pos1.getMinimum(pos2), pos1.getMaximum(pos2));
    }

    @Override
    public BlockVector3 getMinimumPoint() {
        return min;
    }

    @Override
    public BlockVector3 getMaximumPoint() {
        return max;
    }

    @Override
    public boolean contains(BlockVector3 p) {
        return p.x() >= min.x() && p.y() >= min.y() && p.z() >= min.z()
                && p.x() <= max.x() && p.y() <= max.y() && p.z() <= max.z();
    }
}
