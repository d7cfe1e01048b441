package com.sk89q.worldedit.world.snapshot;

import java.time.ZonedDateTime;

/** A dated backup of a world: a folder or a .zip file named by its date and time. */
public record Snapshot(String name, ZonedDateTime date) {
}
