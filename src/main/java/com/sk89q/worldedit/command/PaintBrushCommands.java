package com.sk89q.worldedit.command;

import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.blocks.BaseItem;
import com.sk89q.worldedit.command.util.CommandPermissions;
import com.sk89q.worldedit.entity.Player;
import com.sk89q.worldedit.function.pattern.Pattern;
import com.sk89q.worldedit.util.Direction;
import com.sk89q.worldedit.world.generation.TreeType;

import org.galnetec.piston.CommandParameters;

/** The sub-commands of /brush paint. */
public class PaintBrushCommands {

    public void forest(CommandParameters parameters, Player player, LocalSession localSession, TreeType type)
            throws WorldEditException {
        throw new UnsupportedOperationException();
    }

    @CommandPermissions("worldedit.brush.item")
    public void item(CommandParameters parameters, Player player, LocalSession localSession, BaseItem item,
            Direction direction) throws WorldEditException {
        throw new UnsupportedOperationException();
    }

    public void set(CommandParameters parameters, Player player, LocalSession localSession, Pattern pattern)
            throws WorldEditException {
        throw new UnsupportedOperationException();
    }
}
