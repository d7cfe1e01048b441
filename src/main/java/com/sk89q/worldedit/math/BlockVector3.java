/*
 * An immutable integer block position with component-wise arithmetic; every operation returns a
 * new record and leaves the receiver unchanged.
 */
package com.sk89q.worldedit.math;

/** A block position. */
public record BlockVector3(int x, int y, int z) {

    public static final BlockVector3 ZERO = new BlockVector3(0, 0, 0);

    public static BlockVector3 at(int x, int y, int z) {
        return new BlockVector3(x, y, z);
    }

    public BlockVector3 add(BlockVector3 other) {
        return add(other.x, other.y, other.z);
    }

    public BlockVector3 add(int x, int y, int z) {
        return new BlockVector3(this.x + x, this.y + y, this.z + z);
    }

    public BlockVector3 subtract(BlockVector3 other) {
        // Negates each component and reuses add, so (5, 2, 1) minus (1, 2, 3) gives (4, 0, -2).
        return add(-other.x, -other.y, -other.z);
    }

    public BlockVector3 getMinimum(BlockVector3 other) {
        // Works per axis rather than choosing one vector: (1, 5, 3) and (4, 2, 3) give (1, 2, 3).
        return new BlockVector3(Math.min(x, other.x), Math.min(y, other.y), Math.min(z, other.z));
    }

    public BlockVector3 getMaximum(BlockVector3 other) {
        return new BlockVector3(Math.max(x, other.x), Math.max(y, other.y), Math.max(z, other.z));
    }

    public Vector3 toVector3() {
        return new Vector3(x, y, z);
    }

    @Override
    public String toString() {
        return x + ", " + y + ", " + z;
    }
}
