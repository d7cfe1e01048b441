package com.sk89q.worldedit;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.jspecify.annotations.Nullable;

/** The settings, read from worldedit.properties in the platform's working directory when it is there. */
public final class LocalConfiguration {

    /** The schematics folder, under the working directory. */
    public final String saveDir;
    /** The snapshots folder, under the working directory; null when snapshots are not configured. */
    public final @Nullable String snapshotsDir;
    /** The item that selects corners. */
    public final String wandItem;
    /** Where clipboards are shared. */
    public final String pasteUrl;

    private LocalConfiguration(Properties properties) {
        saveDir = properties.getProperty("schematic-save-dir", "schematics");
        // This key has no default, so it stays null when the file lacks it or there is no file.
        snapshotsDir = properties.getProperty("snapshots-dir");
        wandItem = properties.getProperty("wand-item", "minecraft:wooden_axe");
        pasteUrl = properties.getProperty("paste-url", "http://localhost:8085/");
    }

    public static LocalConfiguration load(Path workingDirectory) {
        Properties properties = new Properties();
        Path file = workingDirectory.resolve("worldedit.properties");
        // With no file, every setting takes its default.
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                // Files.newBufferedReader decodes UTF-8, so the file is read as UTF-8 rather than
                // Latin-1.
                properties.load(reader);
            } catch (IOException e) {
                // An unreadable file stops startup, since the WorldEdit constructor calls load.
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
        return new LocalConfiguration(properties);
    }
}
