/*
 * Defines a region as a bounding box plus a membership test. Iteration scans every position of the
 * box and yields only the ones contains accepts, so shapes such as spheres iterate just their own
 * blocks.
 */
package com.sk89q.worldedit.regions;

import com.google.common.collect.AbstractIterator;
import com.sk89q.worldedit.math.BlockVector3;

import java.util.Iterator;

/** A set of block positions inside a bounding box; iterates them x fastest, then z, then y. */
public interface Region extends Iterable<BlockVector3> {

    BlockVector3 getMinimumPoint();

    BlockVector3 getMaximumPoint();

    boolean contains(BlockVector3 position);

    @Override
    default Iterator<BlockVector3> iterator() {
        BlockVector3 min = getMinimumPoint();
        BlockVector3 max = getMaximumPoint();
        return new AbstractIterator<>() {
            // Starts one below min.x because computeNext increments before it reads, so the first
            // position tried is the minimum corner.
            private int x = min.x() - 1;
            private int y = min.y();
            private int z = min.z();

            @Override
            protected BlockVector3 computeNext() {
                while (true) {
                    if (++x > max.x()) {
                        x = min.x();
                        if (++z > max.z()) {
                            z = min.z();
                            if (++y > max.y()) {
                                // Reached once y passes the top, after every x and z of the last
                                // layer.
                                return endOfData();
                            }
                        }
                    }
                    BlockVector3 position = BlockVector3.at(x, y, z);
                    if (contains(position)) {
                        return position;
                    }
                }
            }
        };
    }
}
