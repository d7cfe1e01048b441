package com.sk89q.worldedit.command;

import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.command.util.CommandPermissions;
import com.sk89q.worldedit.extension.platform.Actor;
import com.sk89q.worldedit.extent.clipboard.io.ClipboardFormat;
import com.sk89q.worldedit.extent.clipboard.io.share.ClipboardShareDestination;
import com.sk89q.worldedit.util.io.file.FilenameException;

import java.nio.file.Path;

/** The schematic commands: saved clipboards in the schematics folder. */
public class SchematicCommands {

    private final WorldEdit worldEdit;

    public SchematicCommands(WorldEdit worldEdit) {
        this.worldEdit = worldEdit;
    }

    @CommandPermissions({"worldedit.clipboard.load", "worldedit.schematic.load"})
    public void load(Actor actor, LocalSession session, Path schematic, ClipboardFormat format)
            throws FilenameException {
        throw new UnsupportedOperationException();
    }

    @CommandPermissions({"worldedit.clipboard.save", "worldedit.schematic.save"})
    public void save(Actor actor, LocalSession session, String filename, ClipboardFormat format,
            boolean allowOverwrite) throws WorldEditException {
        throw new UnsupportedOperationException();
    }

    @CommandPermissions({"worldedit.clipboard.share", "worldedit.schematic.share"})
    public void share(Actor actor, LocalSession session, String schematicName,
            ClipboardShareDestination destination, ClipboardFormat format) throws WorldEditException {
        throw new UnsupportedOperationException();
    }

    @CommandPermissions("worldedit.schematic.delete")
    public void delete(Actor actor, Path schematic) throws WorldEditException {
        throw new UnsupportedOperationException();
    }

    @CommandPermissions("worldedit.schematic.formats")
    public void formats(Actor actor) {
        throw new UnsupportedOperationException();
    }

    @CommandPermissions("worldedit.schematic.list")
    public void list(Actor actor, int page, boolean oldFirst, boolean newFirst) {
        throw new UnsupportedOperationException();
    }
}
