package com.sk89q.worldedit.entity;

import com.sk89q.worldedit.extension.platform.Actor;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.util.Direction;
import com.sk89q.worldedit.util.Location;
import com.sk89q.worldedit.world.World;
import com.sk89q.worldedit.world.item.ItemType;

import org.jspecify.annotations.Nullable;

/** A player in a world. */
public interface Player extends Actor {

    World getWorld();

    Location getLocation();

    /** Where the player looks. */
    Direction getLookDirection();

    /** The item in the player's hand, or null for an empty hand. */
    @Nullable ItemType getItemInHand();

    default BlockVector3 getBlockLocation() {
        return getLocation().position().toBlockPoint();
    }

    /** The first block that is not air along the look direction, up to range blocks away. */
    default @Nullable BlockVector3 getBlockTrace(int range) {
        // Each step moves before it checks, so the player's own block is never returned. A range
        // of 0 or less always gives null.
        BlockVector3 position = getBlockLocation();
        for (int i = 0; i < range; i++) {
            // The look direction is read again at every step.
            position = position.add(getLookDirection().toBlockVector());
            if (!getWorld().getBlock(position).isAir()) {
                return position;
            }
        }
        return null;
    }

    @Override
    default boolean isPlayer() {
        return true;
    }
}
