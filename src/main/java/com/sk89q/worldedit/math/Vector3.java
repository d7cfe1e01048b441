/*
 * A double-precision point or offset with addition, subtraction and conversion to the block that
 * contains it.
 */
package com.sk89q.worldedit.math;

/** A point or offset in the world. */
public record Vector3(double x, double y, double z) {

    public Vector3 add(Vector3 other) {
        return new Vector3(x + other.x, y + other.y, z + other.z);
    }

    public Vector3 subtract(Vector3 other) {
        return new Vector3(x - other.x, y - other.y, z - other.z);
    }

    public BlockVector3 toBlockPoint() {
        // Floors instead of casting, so -0.5 becomes -1 and not 0.
        return new BlockVector3((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }
}
