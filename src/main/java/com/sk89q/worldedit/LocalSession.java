/*
 * Holds one actor's state between commands: the two selection corners, the clipboard, the brush
 * bound to each item and the chosen snapshot. Corners and clipboard start null. Until they are
 * set, the getters throw WorldEdit exceptions, whose messages go to the actor, so commands can
 * call them without checking first.
 */
package com.sk89q.worldedit;

import com.sk89q.worldedit.command.tool.BrushTool;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.regions.CuboidRegion;
import com.sk89q.worldedit.regions.Region;
import com.sk89q.worldedit.session.ClipboardHolder;
import com.sk89q.worldedit.world.World;
import com.sk89q.worldedit.world.item.ItemType;
import com.sk89q.worldedit.world.snapshot.Snapshot;

import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.HashMap;
import java.util.Map;

import org.jspecify.annotations.Nullable;

/** What WorldEdit keeps for one actor between commands. */
public class LocalSession {

    private @Nullable BlockVector3 pos1;
    private @Nullable BlockVector3 pos2;
    private @Nullable ClipboardHolder clipboard;
    /**
     * Keyed by item type, so each item holds at most one brush; binding another brush to the same
     * item replaces the first.
     */
    private final Map<ItemType, BrushTool> tools = new HashMap<>();
    private @Nullable Snapshot snapshot;

    public void setPos1(BlockVector3 position) {
        pos1 = position;
    }

    public void setPos2(BlockVector3 position) {
        pos2 = position;
    }

    /** The selection in that world, the box between both corners. */
    public Region getSelection(World world) throws IncompleteRegionException {
        // Either corner may be set first, but until both are set every command that needs the
        // selection fails with this exception.
        if (pos1 == null || pos2 == null) {
            throw new IncompleteRegionException();
        }
        return CuboidRegion.between(pos1, pos2);
    }

    public ClipboardHolder getClipboard() throws EmptyClipboardException {
        if (clipboard == null) {
            throw new EmptyClipboardException();
        }
        return clipboard;
    }

    /**
     * Passing null empties the clipboard, after which getClipboard throws again.
     */
    public void setClipboard(@Nullable ClipboardHolder clipboard) {
        this.clipboard = clipboard;
    }

    public @Nullable BrushTool getTool(ItemType item) {
        return tools.get(item);
    }

    public void setTool(ItemType item, BrushTool tool) {
        tools.put(item, tool);
    }

    /** The chosen snapshot, or null for the newest. */
    public @Nullable Snapshot getSnapshot() {
        return snapshot;
    }

    public void setSnapshot(@Nullable Snapshot snapshot) {
        this.snapshot = snapshot;
    }

    /**
     * Every session reads and prints snapshot dates in UTC, whatever the actor's own zone.
     */
    public ZoneId getTimeZone() {
        return ZoneOffset.UTC;
    }
}
