package com.sk89q.worldedit.function.mask;

import com.google.common.collect.ImmutableSet;
import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.biome.BiomeType;
import com.sk89q.worldedit.world.block.BlockType;

import java.util.Arrays;

/** Tests positions of an extent. */
@FunctionalInterface
public interface Mask {

    boolean test(BlockVector3 position);

    /**
     * Reads a mask over the extent: a block list {@code stone,dirt}, {@code !mask}, {@code #existing}
     * or {@code $biome}; an unknown block or biome is an {@link IllegalArgumentException} naming it.
     */
    static Mask parse(String input, Extent extent) {
        // This recurses, so "!!stone" negates twice and "!#existing" matches air.
        if (input.startsWith("!")) {
            Mask inner = parse(input.substring(1), extent);
            return position -> !inner.test(position);
        }
        if (input.equals("#existing")) {
            // Anything other than air counts as existing.
            return position -> !extent.getBlock(position).isAir();
        }
        if (input.startsWith("$")) {
            // The biome is parsed once, here, so an unknown name fails at parse time, not on each
            // test.
            BiomeType biome = BiomeType.REGISTRY.parse(input.substring(1));
            return position -> extent.getBiome(position).equals(biome);
        }
        // Every block is parsed up front, and duplicates collapse in the set.
        ImmutableSet<BlockType> blocks = Arrays.stream(input.split(","))
                .map(BlockType.REGISTRY::parse)
                .collect(ImmutableSet.toImmutableSet());
        // The test is by equal id.
        return position -> blocks.contains(extent.getBlock(position));
    }
}
