/*
 * An item identified by its id, looked up through its own registry by parse.
 */
package com.sk89q.worldedit.world.item;

import com.sk89q.worldedit.world.registry.Registry;

/** A kind of item. */
public record ItemType(String id) {

    public static final Registry<ItemType> REGISTRY = new Registry<>("item");

    @Override
    public String toString() {
        return id;
    }
}
