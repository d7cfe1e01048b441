package com.sk89q.worldedit.world.generation;

import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.Optional;

/** The kinds of tree a world can grow, looked up by name or alias. */
public enum TreeType {
    OAK("oak", "tree", "regular"),
    BIRCH("birch", "white"),
    SPRUCE("spruce", "pine", "redwood"),
    JUNGLE("jungle"),
    ACACIA("acacia"),
    DARK_OAK("dark_oak", "darkoak"),
    CHERRY("cherry");

    private final ImmutableList<String> aliases;

    TreeType(String... aliases) {
        this.aliases = ImmutableList.copyOf(aliases);
    }

    public static Optional<TreeType> lookup(String name) {
        // Each alias must be lower case, because only the name is lower-cased. When two types
        // share an alias, the earlier constant wins.
        return Arrays.stream(values()).filter(type -> type.aliases.contains(name.toLowerCase())).findFirst();
    }
}
