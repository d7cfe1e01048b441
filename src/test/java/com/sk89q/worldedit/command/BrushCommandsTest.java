package com.sk89q.worldedit.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.Streams;
import com.sk89q.worldedit.ConsoleTestBase;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.regions.CuboidRegion;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Binds brushes to a held stick through the console, fires them with use, and checks blocks and
 * printed lines afterwards. The use helper lays a grass floor at y 60 before the brush lines, so
 * every brush hits the floor at 0 60 0. Apply brushes act on every block of the shape, while paint
 * brushes act only on top blocks with air above. The glass helper counts how many blocks each
 * shape covers.
 */
class BrushCommandsTest extends ConsoleTestBase {

    /** Over a grass floor at y 60, binds the brush to a stick and uses it looking down at 0 60 0. */
    private List<String> use(String... lines) {
        run("fill -5 60 -5 5 60 5 minecraft:grass_block", "look down", "hold minecraft:stick");
        run(lines);
        // Returns only what the use line printed, since run clears the output at each call.
        return run("use");
    }

    private String block(int x, int y, int z) {
        // Keeps the block id, the first word of the answer, and drops the biome after it.
        return last("block " + x + " " + y + " " + z).split(" ")[0];
    }

    @Test
    void applySet() {
        // With nothing held the binding is refused; the short alias br is accepted.
        assertEquals("Hold the item to bind the brush to.", last("/br apply sphere 1 set stone"));
        assertEquals("Bound minecraft:stick to the apply brush: sphere, radius 1.0.",
                last("hold minecraft:stick", "/brush apply sphere 1 set minecraft:stone"));
        use();
        // A sphere of radius 1 around the target 0 60 0 reaches 1 60 0 and 0 59 0 but not 2 60 0,
        // two blocks away.
        assertEquals(List.of("minecraft:stone", "minecraft:stone", "minecraft:grass_block"),
                List.of(block(1, 60, 0), block(0, 59, 0), block(2, 60, 0)));
        assertEquals("No block in sight.", last("look north", "use"));
    }

    @Test
    void applyForest() {
        // An unknown tree type is refused when the brush is bound.
        assertTrue(last("/br apply sphere 1 forest nosuch").contains("'nosuch' is not a valid type"));
        // A tree grows at -1 61 1 with leaves up at y 65; nothing grows above the stone at 1 60 1,
        // and 2 61 0 lies outside the cube of radius 1.
        use("setblock 1 60 1 minecraft:stone", "/br apply cube 1 forest birch");
        assertEquals(List.of("minecraft:birch_log", "minecraft:birch_leaves", "minecraft:air", "minecraft:air"),
                List.of(block(-1, 61, 1), block(-1, 65, 1), block(1, 61, 1), block(2, 61, 0)));
    }

    @Test
    void applyItem() {
        List<String> used = use("/br apply sphere 1 item minecraft:bone_meal north");
        // A sphere of radius 1 holds 7 blocks, the centre and its 6 neighbours, and one line is
        // printed for each.
        assertEquals(7, used.size());
        assertTrue(used.contains("Used minecraft:bone_meal on 0, 59, 0 facing north"));
    }

    @Test
    void paintSet() {
        // On a cylinder of radius 3 the point 3 60 0 lies on the rim, while 3 60 1 lies sqrt(10)
        // away and stays grass; 0 59 0 below the floor is never painted.
        use("/br paint cyl 3 100 set minecraft:sand");
        assertEquals(List.of("minecraft:sand", "minecraft:grass_block", "minecraft:air"),
                List.of(block(3, 60, 0), block(3, 60, 1), block(0, 59, 0)));
    }

    @Test
    void paintForest() {
        use("/br paint cube 1 100 forest oak");
        // Paint puts the tree on top of the floor and keeps the grass under the log.
        assertEquals(List.of("minecraft:oak_log", "minecraft:grass_block"), List.of(block(1, 61, 1), block(1, 60, 1)));
    }

    @Test
    void paintItem() {
        List<String> used = use("/br paint sphere 1 100 item minecraft:bone_meal");
        // In a sphere of radius 1 the only top blocks with air above are the 5 floor blocks at y
        // 60, so 5 lines are printed, and each use faces up.
        assertEquals(5, used.size());
        assertTrue(used.contains("Used minecraft:bone_meal on 0, 60, 0 facing up"));
    }

    @Test
    void paintActsAtTheTopBlockWithAirAboveInsideTheShape() {
        // Adds dirt under the floor, a one-high stone at -1 61 0 and a two-high stone column at 1
        // 61 0.
        use("fill -1 59 -1 1 59 1 minecraft:dirt", "setblock -1 61 0 minecraft:stone", "setblock 1 61 0 minecraft:stone",
                "setblock 1 62 0 minecraft:stone", "/br paint cube 1 100 set minecraft:sand");
        // At 0 0 the grass is the top and turns to sand over kept dirt; at -1 0 the stone at 61 is
        // the top; at 1 0 the top stone at 62 lies outside the cube's y 59 to 61, so nothing there
        // changes.
        assertEquals(List.of("minecraft:sand", "minecraft:dirt", "minecraft:sand", "minecraft:grass_block",
                "minecraft:stone", "minecraft:grass_block"), List.of(block(0, 60, 0), block(0, 59, 0), block(-1, 61, 0),
                block(-1, 60, 0), block(1, 61, 0), block(1, 60, 0)));
        // Density 0 paints nothing, so the sand stays.
        run("/br paint cube 1 0 set minecraft:stone", "use");
        assertEquals("minecraft:sand", block(0, 60, 0));
    }

    @Test
    void shapes() {
        // Cube 1 is 3 by 3 by 3, which is 27; sphere 2 counts points with x²+y²+z² ≤ 4, 1+6+12+8+6
        // = 33; cyl 2 is a disc of 13 points over 5 layers, 65.
        assertEquals(27, glass("cube 1"));
        assertEquals(33, glass("sphere 2"));
        assertEquals(65, glass("cyl 2"));
        assertTrue(last("/br apply blob 1 set stone").contains("unknown shape blob (choices: cube, sphere, cyl)"));
    }

    private long glass(String shape) {
        // Clears a 7 by 7 by 7 box, sets one stone at its centre as the target and fires the brush
        // once.
        run("fill -3 57 -3 3 63 3 minecraft:air", "setblock 0 60 0 minecraft:stone", "look down",
                "hold minecraft:stick", "/br apply " + shape + " set minecraft:glass", "use");
        // Counts glass by asking for the block at each of the 343 positions in turn.
        return Streams.stream(CuboidRegion.between(BlockVector3.at(-3, 57, -3), BlockVector3.at(3, 63, 3)))
                .filter(p -> block(p.x(), p.y(), p.z()).equals("minecraft:glass")).count();
    }
}
