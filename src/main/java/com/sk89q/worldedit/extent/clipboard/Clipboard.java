/*
 * Keeps copied content in hash maps keyed by absolute position, so reading a position never set
 * returns air or plains instead of failing. Entities made through createEntity are held in a list,
 * and each removes itself from that same list. getEntities() hands out the live list, so callers
 * see later additions and removals.
 */
package com.sk89q.worldedit.extent.clipboard;

import com.sk89q.worldedit.entity.BaseEntity;
import com.sk89q.worldedit.entity.Entity;
import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.regions.Region;
import com.sk89q.worldedit.util.Location;
import com.sk89q.worldedit.world.biome.BiomeType;
import com.sk89q.worldedit.world.block.BlockType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jspecify.annotations.Nullable;

/**
 * Blocks, biomes and entities of a region, in the coordinates they were copied from, with the origin
 * that a paste puts at the paste position. Blocks not set are air; biomes are kept only when copied.
 */
public final class Clipboard implements Extent {

    private final Region region;
    private final BlockVector3 origin;
    private final Map<BlockVector3, BlockType> blocks = new HashMap<>();
    private final Map<BlockVector3, BiomeType> biomes = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public Clipboard(Region region, BlockVector3 origin) {
        this.region = region;
        this.origin = origin;
    }

    public Region getRegion() {
        return region;
    }

    public BlockVector3 getOrigin() {
        return origin;
    }

    public boolean hasBiomes() {
        return !biomes.isEmpty();
    }

    public List<Entity> getEntities() {
        return entities;
    }

    @Override
    public BlockType getBlock(BlockVector3 position) {
        return blocks.getOrDefault(position, BlockType.AIR);
    }

    @Override
    public boolean setBlock(BlockVector3 position, BlockType block) {
        // Map.put returns the previous value or null, and equals(null) is false. So a first write
        // counts as a change, and writing the same block type twice returns true and then false.
        return !block.equals(blocks.put(position, block));
    }

    /** The copied biome, or plains where none was copied. */
    @Override
    public BiomeType getBiome(BlockVector3 position) {
        return biomes.getOrDefault(position, BiomeType.PLAINS);
    }

    @Override
    public boolean setBiome(BlockVector3 position, BiomeType biome) {
        return !biome.equals(biomes.put(position, biome));
    }

    @Override
    public List<Entity> getEntities(Region region) {
        // Entities are matched by the block point of their position, so an entity at x = 3.7
        // counts as being in block 3.
        return entities.stream().filter(e -> region.contains(e.getLocation().position().toBlockPoint())).toList();
    }

    @Override
    public @Nullable Entity createEntity(Location location, BaseEntity entity) {
        Entity created = new Entity() {
            @Override
            public BaseEntity getState() {
                return entity;
            }

            @Override
            public Location getLocation() {
                // Each call builds a new Location in this clipboard from the given position, so
                // the entity's extent is the clipboard even when the passed location named another
                // extent.
                return new Location(Clipboard.this, location.position());
            }

            @Override
            public boolean remove() {
                // The anonymous entity does not override equals, so List.remove finds this exact
                // instance. A second call returns false.
                return entities.remove(this);
            }
        };
        entities.add(created);
        return created;
    }
}
