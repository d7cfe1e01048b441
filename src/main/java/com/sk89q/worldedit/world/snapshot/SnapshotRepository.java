package com.sk89q.worldedit.world.snapshot;

import com.sk89q.worldedit.world.World;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

/** The snapshots in a folder: those of a world are the entries of its sub-folder named after the world. */
public record SnapshotRepository(Path directory) {

    /**
     * Year, month, day, hour, minute and second joined by dashes; the whole name must match.
     */
    private static final DateTimeFormatter NAME = DateTimeFormatter.ofPattern("yyyy-MM-dd-HH-mm-ss");

    /** The world's snapshots, their names read as dates in the zone; other entries are passed over. */
    public List<Snapshot> getSnapshots(World world, ZoneId zone, boolean newestFirst) throws IOException {
        Path folder = directory.resolve(world.getName());
        // A world with no folder has no snapshots; this is not an error.
        if (!Files.isDirectory(folder)) {
            return List.of();
        }
        Comparator<Snapshot> order = Comparator.comparing(Snapshot::date);
        try (Stream<Path> entries = Files.list(folder)) {
            return entries.flatMap(entry -> snapshot(entry, zone).stream())
                    .sorted(newestFirst ? order.reversed() : order)
                    .toList();
        }
    }

    private static Optional<Snapshot> snapshot(Path entry, ZoneId zone) {
        String name = entry.getFileName().toString();
        // A folder is read by its whole name and a .zip file without its suffix. Any other file
        // gets a date that cannot parse, so it is passed over.
        String date = Files.isDirectory(entry) ? name : name.endsWith(".zip") ? name.substring(0, name.length() - 4) : "";
        try {
            // The snapshot keeps the entry's full name, suffix included.
            return Optional.of(new Snapshot(name, LocalDateTime.parse(date, NAME).atZone(zone)));
        } catch (DateTimeParseException e) {
            return Optional.empty();
        }
    }
}
