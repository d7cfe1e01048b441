package com.sk89q.worldedit.world.block;

import com.sk89q.worldedit.world.registry.Registry;

/** A kind of block; blocks carry no properties, so a block is its id. */
public record BlockType(String id) {

    public static final Registry<BlockType> REGISTRY = new Registry<>("block");
    public static final BlockType AIR = new BlockType("minecraft:air");
    public static final BlockType STRUCTURE_VOID = new BlockType("minecraft:structure_void");

    public boolean isAir() {
        // Record equality compares the id only.
        return equals(AIR);
    }

    @Override
    public String toString() {
        // Gives the bare id rather than the record's default form.
        return id;
    }
}
