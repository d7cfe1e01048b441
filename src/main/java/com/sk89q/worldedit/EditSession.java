/*
 * Passes every block, biome and entity read and write straight to the wrapped world, and counts
 * the block writes that the world reports as changes. Commands and brushes write through one of
 * these, so getBlockChangeCount tells how many blocks one edit changed. Biome and entity writes
 * reach the world the same way but leave the count alone.
 */
package com.sk89q.worldedit;

import com.sk89q.worldedit.entity.BaseEntity;
import com.sk89q.worldedit.entity.Entity;
import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.regions.Region;
import com.sk89q.worldedit.util.Location;
import com.sk89q.worldedit.world.World;
import com.sk89q.worldedit.world.biome.BiomeType;
import com.sk89q.worldedit.world.block.BlockType;

import java.util.List;

import org.jspecify.annotations.Nullable;

/** The changes one command makes to a world, counting the blocks it changes. */
public class EditSession implements Extent {

    private final World world;
    /**
     * Grows by one for each setBlock call whose world write returned true. A write the world
     * reports as no change adds nothing.
     */
    private int blockChangeCount;

    public EditSession(World world) {
        this.world = world;
    }

    public World getWorld() {
        return world;
    }

    public int getBlockChangeCount() {
        return blockChangeCount;
    }

    @Override
    public BlockType getBlock(BlockVector3 position) {
        return world.getBlock(position);
    }

    @Override
    public boolean setBlock(BlockVector3 position, BlockType block) {
        boolean changed = world.setBlock(position, block);
        if (changed) {
            blockChangeCount++;
        }
        return changed;
    }

    @Override
    public BiomeType getBiome(BlockVector3 position) {
        return world.getBiome(position);
    }

    @Override
    public boolean setBiome(BlockVector3 position, BiomeType biome) {
        // Biome changes pass through without touching blockChangeCount.
        return world.setBiome(position, biome);
    }

    @Override
    public List<? extends Entity> getEntities(Region region) {
        return world.getEntities(region);
    }

    @Override
    public @Nullable Entity createEntity(Location location, BaseEntity entity) {
        return world.createEntity(location, entity);
    }
}
