package com.sk89q.worldedit.command;

import com.google.common.io.MoreFiles;
import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.command.util.CommandPermissions;
import com.sk89q.worldedit.extension.platform.Actor;
import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.extent.clipboard.io.ClipboardFormat;
import com.sk89q.worldedit.extent.clipboard.io.share.ClipboardShareDestination;
import com.sk89q.worldedit.session.ClipboardHolder;
import com.sk89q.worldedit.util.formatting.component.PaginationBox;
import com.sk89q.worldedit.util.formatting.text.TextComponent;
import com.sk89q.worldedit.util.io.file.FilenameException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.jspecify.annotations.Nullable;

/** The schematic commands: saved clipboards in the schematics folder. */
public class SchematicCommands {

    private final WorldEdit worldEdit;

    public SchematicCommands(WorldEdit worldEdit) {
        this.worldEdit = worldEdit;
    }

    @CommandPermissions({"worldedit.clipboard.load", "worldedit.schematic.load"})
    public void load(Actor actor, LocalSession session, Path schematic, ClipboardFormat format)
            throws FilenameException {
        // Names in messages are relative to the schematics folder.
        String name = worldEdit.getSchematicsFolder().relativize(schematic).toString();
        // The file's extension decides the format, and the given format is used only when no
        // format claims that extension.
        ClipboardFormat found = ClipboardFormat.findByExtension(MoreFiles.getFileExtension(schematic)).orElse(format);
        // RuntimeException is caught as well, so bad content gives a message. The old clipboard
        // stays until a read succeeds.
        try (InputStream in = Files.newInputStream(schematic)) {
            session.setClipboard(new ClipboardHolder(found.read(in)));
        } catch (IOException | RuntimeException e) {
            actor.printError(TextComponent.of("Could not read " + name + " as " + found.getName() + ": "
                    + e.getMessage()));
            return;
        }
        actor.printInfo(TextComponent.of(name + " loaded. Paste it with //paste."));
    }

    @CommandPermissions({"worldedit.clipboard.save", "worldedit.schematic.save"})
    public void save(Actor actor, LocalSession session, String filename, ClipboardFormat format,
            boolean allowOverwrite) throws WorldEditException {
        // Saves the clipboard with its rotations and flips applied.
        Clipboard clipboard = session.getClipboard().transformed();
        Path file = worldEdit.getSafeSaveFile(worldEdit.getSchematicsFolder(), filename, format.getFileExtension());
        String name = worldEdit.getSchematicsFolder().relativize(file).toString();
        // Without -f, an existing file is refused before anything is written.
        if (Files.exists(file) && !allowOverwrite) {
            throw new WorldEditException(name + " already exists. Use -f to overwrite it.");
        }
        try {
            // The name may hold subfolders, which are created as needed.
            Files.createDirectories(file.getParent());
            try (OutputStream out = Files.newOutputStream(file)) {
                // The platform's data version is written along with the blocks.
                format.write(clipboard, out, worldEdit.getPlatform().getDataVersion());
            }
        } catch (IOException e) {
            throw new WorldEditException("Could not save " + name + ": " + e.getMessage());
        }
        actor.printInfo(TextComponent.of(name + " saved."));
    }

    @CommandPermissions({"worldedit.clipboard.share", "worldedit.schematic.share"})
    public void share(Actor actor, LocalSession session, @Nullable String schematicName,
            ClipboardShareDestination destination, @Nullable ClipboardFormat format) throws WorldEditException {
        Clipboard clipboard = session.getClipboard().transformed();
        // With no format given, the destination's default is used, and it must still be accepted.
        ClipboardFormat chosen = format == null ? destination.getDefaultFormat() : format;
        if (!destination.supportsFormat(chosen)) {
            throw new WorldEditException(destination.getName() + " does not take the format " + chosen.getName()
                    + ".");
        }
        // The default name is the actor's name, a dash, and the current epoch milliseconds.
        String name = schematicName == null ? actor.getName() + "-" + System.currentTimeMillis() : schematicName;
        try {
            String link = destination.share(clipboard, chosen, name, worldEdit);
            actor.printInfo(TextComponent.of("Shared " + name + ": " + link));
        } catch (IOException | InterruptedException e) {
            // The error names the configured paste URL.
            throw new WorldEditException("Could not share the clipboard at " + worldEdit.getConfiguration().pasteUrl
                    + ": " + e);
        }
    }

    @CommandPermissions("worldedit.schematic.delete")
    public void delete(Actor actor, Path schematic) throws WorldEditException {
        String name = worldEdit.getSchematicsFolder().relativize(schematic).toString();
        try {
            // A missing file throws, so deleting the same name twice reports an error.
            Files.delete(schematic);
        } catch (IOException e) {
            throw new WorldEditException("Could not delete " + name + ": " + e.getMessage());
        }
        actor.printInfo(TextComponent.of(name + " deleted."));
    }

    @CommandPermissions("worldedit.schematic.formats")
    public void formats(Actor actor) {
        actor.printInfo(TextComponent.of("Formats, each with its aliases:"));
        for (ClipboardFormat format : ClipboardFormat.ALL) {
            actor.print(TextComponent.of(String.join(", ", format.getAliases())));
        }
    }

    @CommandPermissions("worldedit.schematic.list")
    public void list(Actor actor, int page, boolean oldFirst, boolean newFirst) {
        // -d and -n conflict. With neither, paths sort by name.
        if (oldFirst && newFirst) {
            actor.printError(TextComponent.of("Sort by oldest (-d) or by newest (-n) first, not both."));
            return;
        }
        Path folder = worldEdit.getSchematicsFolder();
        // File.lastModified gives 0 for a file it cannot read, so such files sort as oldest.
        Comparator<Path> byDate = Comparator.comparingLong(p -> p.toFile().lastModified());
        List<String> lines;
        // Files.walk includes subfolders, and a missing or unreadable folder gives an empty list.
        try (Stream<Path> walk = Files.walk(folder)) {
            lines = walk.filter(Files::isRegularFile)
                    .sorted(oldFirst ? byDate : newFirst ? byDate.reversed() : Comparator.naturalOrder())
                    .map(p -> folder.relativize(p).toString()).toList();
        } catch (IOException e) {
            lines = List.of();
        }
        if (lines.isEmpty()) {
            actor.printInfo(TextComponent.of("No schematics saved yet."));
            return;
        }
        PaginationBox.print(actor, "Schematics", lines, page);
    }
}
