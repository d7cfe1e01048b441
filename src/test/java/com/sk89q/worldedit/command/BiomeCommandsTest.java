/*
 * Drives the biome commands through the console and checks their printed answers: the paged biome
 * list, setting and replacing biomes in a selection or at the player's position, and reading
 * biomes by selection, sight or position. Most tests first mark a region with the wand. The last
 * test builds its own WorldEdit around a proxy actor that is not a player, to check that -t and -p
 * are refused.
 */
package com.sk89q.worldedit.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.sk89q.worldedit.ConsoleTestBase;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.extension.platform.Actor;
import com.sk89q.worldedit.util.formatting.text.Component;
import com.sk89q.worldedit.util.formatting.text.serializer.plain.PlainComponentSerializer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import standin.minecraft.StandinPlatform;

class BiomeCommandsTest extends ConsoleTestBase {

    /**
     * Holds the wand and marks corners 0 60 0 and 2 62 2, a 3 by 3 by 3 cuboid of 27 blocks.
     */
    private static final String[] SELECT = {"hold wooden_axe", "left 0 60 0", "right 2 62 2"};

    @Test
    void biomeListPages() {
        assertEquals("Biomes (page 1 of 2)", run("/biomelist").get(0));
        // Compares the second line of page 1 with that of page 2, asked through the biomels alias,
        // so the two pages must list different biomes.
        assertNotEquals(run("/biomelist").get(1), run("/biomels -p 2").get(1));
        assertEquals("There is no page 3; choose a page from 1 to 2.", last("/biomelist -p 3"));
        // Page 0 and page 3 both fall outside 1 to 2 and get the same kind of message.
        assertEquals("There is no page 0; choose a page from 1 to 2.", last("/biomelist -p 0"));
    }

    @Test
    void setBiomeInSelectionOrAtPosition() {
        run(SELECT);
        // The count matches the 27 blocks of the 3 by 3 by 3 selection.
        assertEquals("Biomes were changed in 27 blocks.", last("//setbiome desert"));
        assertEquals("minecraft:air minecraft:desert", last("block 1 61 1"));
        // With -p only the single block at the player's position changes, whatever the selection.
        assertEquals("Biomes were changed in 1 blocks.", last("tp 5 64 5", "//setbiome -p plains"));
        assertEquals("'nosuch' is not a valid target: unknown biome nosuch Usage: //setbiome <target> [-p]",
                last("//setbiome nosuch"));
    }

    @Test
    void replaceBiomeOnlyWhereTheMaskMatches() {
        run(SELECT);
        // Desert fills all 27 blocks, then stone covers the 9 blocks of the bottom layer at y 60.
        run("//setbiome desert", "fill 0 60 0 2 60 2 stone");
        // Stone matches only the 9 bottom blocks; afterwards $desert matches the 18 desert blocks
        // above them, and !#existing matches those same 18 air blocks.
        assertEquals("Biomes were changed in 9 blocks.", last("//replacebiome stone forest"));
        assertEquals("Biomes were changed in 18 blocks.", last("//replacebiome $desert jungle"));
        assertEquals("Biomes were changed in 18 blocks.", last("//replacebiome !#existing swamp"));
        assertEquals("minecraft:stone minecraft:forest", last("block 0 60 0"));
    }

    @Test
    void biomeInfoOfSelectionSightAndPosition() {
        run(SELECT);
        // Leaves one forest block at 1 60 1 inside an otherwise desert selection.
        run("//setbiome desert", "setblock 1 60 1 stone", "//replacebiome stone forest");
        assertEquals("Biomes: minecraft:desert, minecraft:forest", last("/biomeinfo"));
        // Looking down from 1 64 1, the first block in sight is the stone at 1 60 1, whose biome
        // is forest.
        assertEquals("Biomes: minecraft:forest", last("tp 1 64 1", "look down", "/biomeinfo -t"));
        // -p reads the block at the player's position 1 64 1, outside the changed region, which
        // the commands left plains.
        assertEquals("Biomes: minecraft:plains", last("/biomeinfo -p"));
        // Looking north finds no block, so -t answers with a message instead of biomes.
        assertEquals("No block in sight.", last("look north", "/biomeinfo -t"));
    }

    @Test
    void nonPlayerIsRefusedSightAndPosition() {
        List<String> out = new ArrayList<>();
        // A dynamic proxy implements Actor as a console: it answers the name, isPlayer and
        // hasPermission, and takes any other call as a message whose first argument is a
        // component, added to out as plain text.
        Actor console = (Actor) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Actor.class},
                (proxy, method, args) -> switch (method.getName()) {
                    case "getName" -> "console";
                    case "isPlayer" -> false;
                    case "hasPermission" -> true;
                    default -> out.add(PlainComponentSerializer.INSTANCE.serialize((Component) args[0]));
                });
        // Platform output and the actor's messages share one list, so the assertion sees every
        // line either of them prints.
        WorldEdit worldEdit = new WorldEdit(new StandinPlatform(workingDirectory, out::add));
        worldEdit.handleCommand(console, "/biomeinfo -t");
        worldEdit.handleCommand(console, "/biomeinfo -p");
        assertEquals(List.of("Only a player can use -t or -p.", "Only a player can use -t or -p."), out);
    }
}
