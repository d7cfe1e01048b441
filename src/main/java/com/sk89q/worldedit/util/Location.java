package com.sk89q.worldedit.util;

import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.math.Vector3;

/** A point in an extent. */
public record Location(Extent extent, Vector3 position) {
}
