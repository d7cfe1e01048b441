package com.sk89q.worldedit.entity;

import com.sk89q.worldedit.util.Location;

/** An entity in an extent. */
public interface Entity {

    /**
     * The state that an extent's createEntity takes to make a copy.
     */
    BaseEntity getState();

    Location getLocation();

    /** Removes it from its extent. */
    boolean remove();
}
