package com.sk89q.worldedit.math.transform;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.math.Vector3;

/** A linear transform of offsets from an origin; rotations are in degrees, counter-clockwise by the right-hand rule. */
public final class AffineTransform {

    /** Row-major 3x3 matrix. */
    private final double[] m;

    public AffineTransform() {
        this(new double[] {1, 0, 0, 0, 1, 0, 0, 0, 1});
    }

    private AffineTransform(double[] m) {
        // The array is kept as given; every method builds a new one, so a transform never changes
        // after it is made.
        this.m = m;
    }

    public AffineTransform rotateX(double degrees) {
        return rotate(degrees, 1, 2);
    }

    public AffineTransform rotateY(double degrees) {
        return rotate(degrees, 2, 0);
    }

    public AffineTransform rotateZ(double degrees) {
        return rotate(degrees, 0, 1);
    }

    /** Rotation in the plane of axes a and b that turns a towards b. */
    private AffineTransform rotate(double degrees, int a, int b) {
        double[] r = new AffineTransform().m;
        // a * 4 equals a * 3 + a, the diagonal entry; both axes of the plane get the cosine.
        r[a * 4] = r[b * 4] = Math.cos(Math.toRadians(degrees));
        // Entry [b][a] = sin moves a unit vector on a towards b. rotateZ(90) maps (1, 0, 0) to (0,
        // 1, 0).
        r[b * 3 + a] = Math.sin(Math.toRadians(degrees));
        r[a * 3 + b] = -r[b * 3 + a];
        return combine(new AffineTransform(r));
    }

    public AffineTransform scale(Vector3 factors) {
        // A negative factor mirrors along that axis.
        return combine(new AffineTransform(new double[] {factors.x(), 0, 0, 0, factors.y(), 0, 0, 0, factors.z()}));
    }

    /** The transform that applies this one, then the other. */
    public AffineTransform combine(AffineTransform other) {
        double[] r = new double[9];
        for (int i = 0; i < 9; i++) {
            for (int k = 0; k < 3; k++) {
                // r = other.m × m, so r applied to v equals other applied to this applied to v.
                r[i] += other.m[i / 3 * 3 + k] * m[k * 3 + i % 3];
            }
        }
        return new AffineTransform(r);
    }

    public Vector3 apply(Vector3 v) {
        return new Vector3(m[0] * v.x() + m[1] * v.y() + m[2] * v.z(), m[3] * v.x() + m[4] * v.y() + m[5] * v.z(),
                m[6] * v.x() + m[7] * v.y() + m[8] * v.z());
    }

    /** The offset transformed and rounded to whole blocks. */
    public BlockVector3 apply(BlockVector3 offset) {
        Vector3 v = apply(offset.toVector3());
        // Rounding absorbs floating error such as cos 90° ≈ 6e-17. Math.round sends 0.5 to 1 and
        // -0.5 to 0.
        return BlockVector3.at((int) Math.round(v.x()), (int) Math.round(v.y()), (int) Math.round(v.z()));
    }
}
