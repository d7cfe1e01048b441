package com.sk89q.worldedit.world.snapshot;

/** A dated backup of a world. */
public final class Snapshot {
}
