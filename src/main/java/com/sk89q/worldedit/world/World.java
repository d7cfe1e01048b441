package com.sk89q.worldedit.world;

import com.sk89q.worldedit.blocks.BaseItem;
import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.util.Direction;
import com.sk89q.worldedit.world.generation.TreeType;

/** A world of the platform. */
public interface World extends Extent {

    /**
     * The name identifies the world to the user.
     */
    String getName();

    /** Grows a tree of that type at the position, and tells whether one grew. */
    boolean generateTree(TreeType type, BlockVector3 position);

    /** Uses the item on the block at the position from that face, as a player would. */
    boolean useItem(BlockVector3 position, BaseItem item, Direction face);
}
