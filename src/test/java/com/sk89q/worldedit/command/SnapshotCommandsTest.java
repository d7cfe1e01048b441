package com.sk89q.worldedit.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sk89q.worldedit.ConsoleTestBase;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs the snapshot commands against folders made in the working directory and checks how
 * snapshots are listed, numbered, chosen by name and chosen by date. The setup writes the settings
 * file before any run, since the console reads it when it is made at the first run. Three monthly
 * snapshot folders and one text file form the base every test starts from.
 */
class SnapshotCommandsTest extends ConsoleTestBase {

    private Path world;

    @BeforeEach
    void snapshots() throws IOException {
        // Written before the first run so that the console sees it when it is made.
        Files.writeString(workingDirectory.resolve("worldedit.properties"), "snapshots-dir=snapshots\n");
        world = workingDirectory.resolve("snapshots/world");
        // Three snapshot folders named by date and time, one per month, next to a text file that
        // is not a snapshot.
        for (String month : List.of("01", "02", "03")) {
            Files.createDirectories(world.resolve("2024-" + month + "-01-00-00-00"));
        }
        Files.writeString(world.resolve("notes.txt"), "");
    }

    @Test
    void listNewestFirstWithZipsAndWithoutOtherEntries() throws IOException {
        Files.writeString(world.resolve("2023-12-01-00-00-00.zip"), "");
        // Month 13 is no valid date, so this folder is left out like notes.txt; the zip counts and
        // sorts as the oldest.
        Files.createDirectories(world.resolve("2024-13-01-00-00-00"));
        assertEquals(List.of("Snapshots of world world (page 1 of 1)", "1. 2024-03-01-00-00-00",
                "2. 2024-02-01-00-00-00", "3. 2024-01-01-00-00-00", "4. 2023-12-01-00-00-00.zip"), run("/snap list"));
    }

    @Test
    void selByNumber() {
        // Numbers count from 1 in newest-first order, so 2 is February, and 0 or 4 are out of
        // range.
        assertEquals("Snapshot set to 2024-02-01-00-00-00.", last("/snap sel 2"));
        assertEquals("There is no snapshot 0; there are 3.", last("/snap sel 0"));
        assertEquals("There is no snapshot 4; there are 3.", last("/snap sel 4"));
    }

    @Test
    void useByName() {
        assertEquals("Snapshot set to 2024-01-01-00-00-00.", last("/snap use 2024-01-01-00-00-00"));
        assertEquals("Now using the newest snapshot.", last("/snap use latest"));
        assertEquals("No snapshot named nosuch.", last("/snap use nosuch"));
    }

    @Test
    void beforeAndAfterDates() {
        // Before 15 February picks the newest earlier snapshot, February; after picks the oldest
        // later one, March.
        assertEquals("Snapshot set to 2024-02-01-00-00-00.", last("/snap before 2024-02-15"));
        assertEquals("Snapshot set to 2024-03-01-00-00-00.", last("/snap after 2024-02-15"));
        // A bare day is read as midnight UTC, as the message shows.
        assertEquals("No snapshot after 2025-01-01T00:00Z.", last("/snap after 2025-01-01"));
    }

    @Test
    void datesParseDayMinuteOrSecond() {
        // Before is strict: at exactly 1 February midnight the February snapshot is excluded, and
        // one second later it is included.
        assertEquals("Snapshot set to 2024-01-01-00-00-00.", last("/snap before 2024-02-01T00:00"));
        assertEquals("Snapshot set to 2024-02-01-00-00-00.", last("/snap before 2024-02-01T00:00:01"));
        assertTrue(last("/snap before yesterdayish").startsWith("'yesterdayish' is not a valid date: unknown date"));
        // 30 February is refused as a date.
        assertTrue(last("/snap after 2024-02-30").startsWith("'2024-02-30' is not a valid date"));
    }

    @Test
    void noSnapshotsNamesTheWorld() throws IOException {
        // Points the settings at a folder with no snapshots, and the message names the world.
        Files.writeString(workingDirectory.resolve("worldedit.properties"), "snapshots-dir=elsewhere\n");
        assertEquals("No snapshots of world world.", last("/snap list"));
    }

    @Test
    void notConfigured() throws IOException {
        // Without the settings file the commands report that snapshots are not configured.
        Files.delete(workingDirectory.resolve("worldedit.properties"));
        assertEquals("Snapshots are not configured.", last("/snap list"));
    }
}
