package com.sk89q.worldedit.command;

import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.command.util.CommandPermissions;
import com.sk89q.worldedit.extension.platform.Actor;
import com.sk89q.worldedit.function.mask.Mask;
import com.sk89q.worldedit.function.pattern.Pattern;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.regions.Region;
import com.sk89q.worldedit.world.World;

/** The clipboard commands. */
public class ClipboardCommands {

    @CommandPermissions("worldedit.clipboard.copy")
    public void copy(Actor actor, LocalSession session, EditSession editSession, Region region,
            boolean copyEntities, boolean copyBiomes, Mask mask) throws WorldEditException {
        throw new UnsupportedOperationException();
    }

    @CommandPermissions("worldedit.clipboard.cut")
    public void cut(Actor actor, LocalSession session, EditSession editSession, Region region, Pattern leavePattern,
            boolean copyEntities, boolean copyBiomes, Mask mask) throws WorldEditException {
        throw new UnsupportedOperationException();
    }

    @CommandPermissions("worldedit.clipboard.paste")
    public void paste(Actor actor, World world, LocalSession session, EditSession editSession,
            boolean ignoreAirBlocks, boolean pasteStructureVoid, boolean atOrigin, boolean selectPasted,
            boolean onlySelect, boolean pasteEntities, boolean pasteBiomes, Mask sourceMask)
            throws WorldEditException {
        throw new UnsupportedOperationException();
    }

    @CommandPermissions("worldedit.clipboard.rotate")
    public void rotate(Actor actor, LocalSession session, double rotateY, double rotateX, double rotateZ)
            throws WorldEditException {
        throw new UnsupportedOperationException();
    }

    @CommandPermissions("worldedit.clipboard.flip")
    public void flip(Actor actor, LocalSession session, BlockVector3 direction) throws WorldEditException {
        throw new UnsupportedOperationException();
    }

    @CommandPermissions("worldedit.clipboard.clear")
    public void clearClipboard(Actor actor, LocalSession session) {
        throw new UnsupportedOperationException();
    }

    @CommandPermissions("worldedit.revolve")
    public void revolve(Actor actor, LocalSession session, EditSession editSession, Region region, int pasteCount,
            Mask mask, boolean reverse, boolean copyEntities, boolean copyBiomes) throws WorldEditException {
        throw new UnsupportedOperationException();
    }
}
