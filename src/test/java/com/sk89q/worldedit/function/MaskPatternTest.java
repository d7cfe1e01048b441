package com.sk89q.worldedit.function;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sk89q.worldedit.function.mask.Mask;
import com.sk89q.worldedit.function.pattern.Pattern;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.biome.BiomeType;
import com.sk89q.worldedit.world.block.BlockType;

import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.Test;
import standin.minecraft.StandinPlatform;
import standin.minecraft.StandinWorld;

/**
 * Parses masks and patterns from text and tests them on a small world with three known positions.
 * Masks are checked for block lists, negated categories and biome tests, and patterns for weighted
 * and unweighted choice. Unknown names must fail with an IllegalArgumentException that names them.
 */
class MaskPatternTest {

    /**
     * A platform on the current directory whose printed lines are dropped.
     */
    private final StandinWorld world = new StandinPlatform(Path.of("."), line -> { }).getWorld();
    private final BlockVector3 stone = BlockVector3.at(0, 0, 0);
    private final BlockVector3 dirt = BlockVector3.at(1, 0, 0);
    private final BlockVector3 air = BlockVector3.at(2, 0, 0);

    /**
     * Stone at the origin, dirt one block east with a desert biome, and 2 0 0 left as air; block
     * ids parse with or without the minecraft: namespace.
     */
    MaskPatternTest() {
        world.setBlock(stone, BlockType.REGISTRY.parse("stone"));
        world.setBlock(dirt, BlockType.REGISTRY.parse("minecraft:dirt"));
        world.setBiome(dirt, BiomeType.REGISTRY.parse("desert"));
    }

    @Test
    void masks() {
        // A comma list matches any of its blocks.
        Mask list = Mask.parse("stone,dirt", world);
        assertTrue(list.test(stone) && list.test(dirt));
        assertFalse(list.test(air));
        // !#existing matches only positions with no block, here the air.
        Mask notExisting = Mask.parse("!#existing", world);
        assertTrue(notExisting.test(air));
        assertFalse(notExisting.test(stone));
        // $ tests the biome instead of the block.
        Mask desert = Mask.parse("$desert", world);
        assertTrue(desert.test(dirt));
        assertFalse(desert.test(stone));
        // One unknown entry fails the whole list with its name in the message.
        assertEquals("unknown block nosuch",
                assertThrows(IllegalArgumentException.class, () -> Mask.parse("stone,nosuch", world)).getMessage());
        assertEquals("unknown biome nowhere",
                assertThrows(IllegalArgumentException.class, () -> Mask.parse("$nowhere", world)).getMessage());
    }

    @Test
    void patterns() {
        // With 0% weight dirt is never chosen, so all 20 draws give stone.
        Pattern weighted = Pattern.parse("100%stone,0%dirt");
        for (int i = 0; i < 20; i++) {
            assertEquals(BlockType.REGISTRY.parse("stone"), weighted.applyBlock(air));
        }
        // Without weights either block may be chosen.
        Pattern either = Pattern.parse("stone,dirt");
        assertTrue(Set.of("minecraft:stone", "minecraft:dirt").contains(either.applyBlock(air).id()));
        assertEquals("unknown block nosuch",
                assertThrows(IllegalArgumentException.class, () -> Pattern.parse("30%nosuch")).getMessage());
    }
}
