package com.sk89q.worldedit.command.tool;

import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.entity.Player;

/** A brush bound to an item: using the item builds the brush at the block the player looks at. */
public final class BrushTool {

    public void act(Player player, LocalSession session) throws WorldEditException {
        throw new UnsupportedOperationException();
    }
}
