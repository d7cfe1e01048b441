/*
 * A biome identified by its namespaced id, with a registry the platform fills and a plains
 * constant built directly.
 */
package com.sk89q.worldedit.world.biome;

import com.sk89q.worldedit.world.registry.Registry;

/** A kind of biome. */
public record BiomeType(String id) {

    public static final Registry<BiomeType> REGISTRY = new Registry<>("biome");
    public static final BiomeType PLAINS = new BiomeType("minecraft:plains");

    @Override
    public String toString() {
        return id;
    }
}
