package com.sk89q.worldedit.command;

import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.blocks.BaseItem;
import com.sk89q.worldedit.command.tool.BrushTool;
import com.sk89q.worldedit.command.util.CommandPermissions;
import com.sk89q.worldedit.entity.Player;
import com.sk89q.worldedit.function.pattern.Pattern;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.util.Direction;
import com.sk89q.worldedit.world.generation.TreeType;

import java.util.function.BiConsumer;
import java.util.function.BiFunction;

import org.galnetec.piston.CommandParameters;

/** The sub-commands of /brush paint; each binds a brush to the held item. */
public class PaintBrushCommands {

    /**
     * Takes the parameters and the per-block action, and returns the tool that gets bound.
     */
    private final BiFunction<CommandParameters, BiConsumer<EditSession, BlockVector3>, BrushTool> brush;

    /** The brush reads its shape and size from the parameters and acts with the action at each block. */
    public PaintBrushCommands(BiFunction<CommandParameters, BiConsumer<EditSession, BlockVector3>, BrushTool> brush) {
        // Shape and size come from the parameters inside the factory. The action passed in covers
        // only the effect at each block.
        this.brush = brush;
    }

    public void forest(CommandParameters parameters, Player player, LocalSession localSession, TreeType type)
            throws WorldEditException {
        // bind attaches the tool to the held item in the session, where handleRightClick later
        // finds it by item type.
        brush.apply(parameters, BrushTool.forest(type)).bind(player, localSession);
    }

    @CommandPermissions("worldedit.brush.item")
    public void item(CommandParameters parameters, Player player, LocalSession localSession, BaseItem item,
            Direction direction) throws WorldEditException {
        brush.apply(parameters, BrushTool.item(player, item, direction)).bind(player, localSession);
    }

    public void set(CommandParameters parameters, Player player, LocalSession localSession, Pattern pattern)
            throws WorldEditException {
        brush.apply(parameters, BrushTool.set(pattern)).bind(player, localSession);
    }
}
