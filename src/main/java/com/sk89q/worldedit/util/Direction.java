package com.sk89q.worldedit.util;

import com.sk89q.worldedit.math.BlockVector3;

/** The cardinal, diagonal and vertical directions; north is towards negative z. */
public enum Direction {
    /**
     * Cardinal vectors have length 1.
     */
    NORTH(0, 0, -1),
    EAST(1, 0, 0),
    SOUTH(0, 0, 1),
    WEST(-1, 0, 0),
    /**
     * Diagonals add two cardinals, so their vectors have length √2, not 1.
     */
    NORTHEAST(1, 0, -1),
    NORTHWEST(-1, 0, -1),
    SOUTHEAST(1, 0, 1),
    SOUTHWEST(-1, 0, 1),
    UP(0, 1, 0),
    DOWN(0, -1, 0);

    private final BlockVector3 vector;

    Direction(int x, int y, int z) {
        this.vector = BlockVector3.at(x, y, z);
    }

    public BlockVector3 toBlockVector() {
        return vector;
    }

    /** Whether this is one of the four diagonals. */
    public boolean isDiagonal() {
        // UP, DOWN and the cardinals all have a zero in x or z.
        return vector.x() != 0 && vector.z() != 0;
    }
}
