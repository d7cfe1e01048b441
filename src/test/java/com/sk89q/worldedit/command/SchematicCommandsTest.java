package com.sk89q.worldedit.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sk89q.worldedit.ConsoleTestBase;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.attribute.FileTime;
import java.util.List;

import org.junit.jupiter.api.Test;
import standin.paste.PasteServer;

/**
 * Saves, loads, deletes, lists and shares schematic files through the console and checks the files
 * in the working directory's schematics folder. The COPY lines build and copy a three-block row,
 * so a clipboard exists before saving. Settings such as the paste address are written to a
 * properties file before the first run, because the console is made at the first run.
 */
class SchematicCommandsTest extends ConsoleTestBase {

    /**
     * Sets stone, dirt and glass in a row, selects it with the wand and copies it with the player
     * at the west end.
     */
    private static final String[] COPY = {"setblock 0 60 0 stone", "setblock 1 60 0 dirt", "setblock 2 60 0 glass",
        "hold wooden_axe", "left 0 60 0", "right 2 60 0", "tp 0 60 0", "//copy"};

    @Test
    void saveOverwritesOnlyWithF() {
        // Saving before any copy fails because the clipboard is empty.
        assertTrue(last("/schem save house").contains("clipboard is empty"));
        run(COPY);
        assertEquals("house.schem saved.", last("/schem save house"));
        assertTrue(Files.exists(workingDirectory.resolve("schematics/house.schem")));
        assertTrue(last("/schem save house").contains("already exists"));
        // -f allows overwriting the existing file.
        assertEquals("house.schem saved.", last("/schem save house -f"));
    }

    @Test
    void loadKeepsBlocksBiomesEntitiesAndOrigin() {
        run(COPY);
        // Copies again from 1 60 0 with -e and -b so the pig and the desert biome go into the
        // clipboard, saves, and clears the clipboard so only the loaded file can supply the paste.
        run("summon minecraft:pig 1.5 60 0.5", "//setbiome desert", "tp 1 60 0", "//copy -e -b", "/schem save house",
                "/clearclipboard");
        assertTrue(last("/schem load house").startsWith("house.schem loaded."));
        assertEquals(List.of("minecraft:stone minecraft:desert", "minecraft:glass minecraft:desert",
                "minecraft:pig 1.5 60.0 0.5", "minecraft:pig 30.5 60.0 30.5"),
                run("tp 30 60 30", "//paste -e -b", "block 29 60 30", "block 31 60 30", "entities").subList(1, 5));
    }

    @Test
    void fileNamesStayInTheSchematicsFolder() {
        run(COPY);
        // Names that climb out of the folder, or that hold characters such as *, are refused.
        assertTrue(last("/schem save ../evil").contains("not an allowed file name"));
        assertTrue(last("/schem save a*b").contains("not an allowed file name"));
        // A quoted name may hold a space and a subfolder.
        assertEquals("sub/my house.schem saved.", last("/schem save \"sub/my house\""));
        assertTrue(last("/schem load nosuch").contains("There is no file nosuch"));
    }

    @Test
    void deleteRemovesTheFile() {
        run(COPY);
        // Delete removes the file saved just before.
        assertEquals("house.schem deleted.", last("/schem save house", "/schem delete house"));
        assertFalse(Files.exists(workingDirectory.resolve("schematics/house.schem")));
    }

    @Test
    void listSortsByNameOrDate() throws Exception {
        assertEquals("No schematics saved yet.", last("/schem list"));
        run(COPY);
        // Saved in the order c, b, a; b and a then get old modification times, b older than a,
        // while c keeps its current time.
        run("/schem save c", "/schem save b", "/schem save a");
        Files.setLastModifiedTime(workingDirectory.resolve("schematics/b.schem"), FileTime.fromMillis(1000));
        Files.setLastModifiedTime(workingDirectory.resolve("schematics/a.schem"), FileTime.fromMillis(2000));
        assertEquals(List.of("a.schem", "b.schem", "c.schem"), run("/schem list").subList(1, 4));
        assertEquals(List.of("b.schem", "a.schem", "c.schem"), run("/schem ls -d").subList(1, 4));
        assertEquals(List.of("c.schem", "a.schem", "b.schem"), run("/schem list -n").subList(1, 4));
        assertTrue(last("/schem list -d -n").contains("not both"));
    }

    @Test
    void formatsListSponge() {
        assertEquals("sponge, schem, sponge.3", last("/schem formats"));
    }

    @Test
    void shareAnswersALinkThatServesTheFile() throws Exception {
        // Port 0 lets the server pick a free port, and paste-url is written before the first run
        // so the console reads it when it is made.
        HttpServer server = PasteServer.start(0);
        Files.writeString(workingDirectory.resolve("worldedit.properties"),
                "paste-url=http://127.0.0.1:" + server.getAddress().getPort() + "/");
        run(COPY);
        String answer = last("/schem share");
        // The link is the answer from its first http onward; the bytes it serves are stored as
        // shared.schem.
        try (InputStream in = URI.create(answer.substring(answer.indexOf("http"))).toURL().openStream()) {
            Files.write(Files.createDirectories(workingDirectory.resolve("schematics")).resolve("shared.schem"),
                    in.readAllBytes());
        } finally {
            // Stops the server even when the download fails.
            server.stop(0);
        }
        // Loading the downloaded file shows that the share served a complete schematic.
        assertTrue(last("/schem load shared").startsWith("shared.schem loaded."));
    }
}
