package com.sk89q.worldedit.extension.platform;

import com.sk89q.worldedit.world.World;

import java.nio.file.Path;
import java.util.List;

/** The game that loads WorldEdit; it fills the block, item and biome registries before creating it. */
public interface Platform {

    /** Where worldedit.properties, schematics and snapshots are found. */
    Path getWorkingDirectory();

    /** The game's data version, written into saved files. */
    int getDataVersion();

    /**
     * handleCommand gives actors that are not players the first world here. An empty list leaves
     * them with no world.
     */
    List<? extends World> getWorlds();
}
