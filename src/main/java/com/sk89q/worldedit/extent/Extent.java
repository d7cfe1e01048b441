package com.sk89q.worldedit.extent;

import com.sk89q.worldedit.entity.BaseEntity;
import com.sk89q.worldedit.entity.Entity;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.regions.Region;
import com.sk89q.worldedit.util.Location;
import com.sk89q.worldedit.world.biome.BiomeType;
import com.sk89q.worldedit.world.block.BlockType;

import java.util.List;

import org.jspecify.annotations.Nullable;

/** Something that holds blocks, biomes and entities. */
public interface Extent {

    BlockType getBlock(BlockVector3 position);

    /** Sets the block, and tells whether it changed. */
    boolean setBlock(BlockVector3 position, BlockType block);

    /**
     * Every position has a biome. The clipboard answers plains where none was copied.
     */
    BiomeType getBiome(BlockVector3 position);

    /** Sets the biome, and tells whether it changed. */
    boolean setBiome(BlockVector3 position, BiomeType biome);

    /** The entities whose block position lies in the region. */
    List<? extends Entity> getEntities(Region region);

    /**
     * Callers must handle null, an extent that makes no entity. The clipboard always makes one.
     */
    @Nullable Entity createEntity(Location location, BaseEntity entity);
}
