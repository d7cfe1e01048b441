package com.sk89q.worldedit.math.transform;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.math.Vector3;

import org.junit.jupiter.api.Test;

/**
 * Checks single rotations about each axis, a mirror by negative scale and the order in which
 * combined transforms apply. Each case starts from an identity transform and applies the result to
 * a block vector.
 */
class AffineTransformTest {

    private final AffineTransform identity = new AffineTransform();

    @Test
    void rotationsFlipAndCombination() {
        // A quarter turn about Y maps east (2, 0, 0) to (0, 0, -2).
        assertEquals(BlockVector3.at(0, 0, -2), identity.rotateY(90).apply(BlockVector3.at(2, 0, 0)));
        assertEquals(BlockVector3.at(0, 2, 0), identity.rotateX(90).apply(BlockVector3.at(0, 0, -2)));
        assertEquals(BlockVector3.at(0, 2, 0), identity.rotateZ(90).apply(BlockVector3.at(2, 0, 0)));
        // -45 about Y turns (2, 0, 0) to about (1.41, 0, 1.41), which comes out as block (1, 0,
        // 1).
        assertEquals(BlockVector3.at(1, 0, 1), identity.rotateY(-45).apply(BlockVector3.at(2, 0, 0)));
        // Scaling x by -1 mirrors across the plane x = 0.
        assertEquals(BlockVector3.at(-2, 3, 1), identity.scale(new Vector3(-1, 1, 1)).apply(BlockVector3.at(2, 3, 1)));
        // turn east to north, then lift north to up: order matters
        assertEquals(BlockVector3.at(0, 2, 0), identity.rotateY(90).combine(identity.rotateX(90))
                .apply(BlockVector3.at(2, 0, 0)));
        // In this order the X turn leaves (2, 0, 0) on its axis, so only the Y turn moves it.
        assertEquals(BlockVector3.at(0, 0, -2), identity.rotateX(90).combine(identity.rotateY(90))
                .apply(BlockVector3.at(2, 0, 0)));
    }
}
