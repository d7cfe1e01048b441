package com.sk89q.worldedit.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sk89q.worldedit.ConsoleTestBase;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Checks copy, cut, paste and the clipboard transforms through the console on a short row of
 * blocks. Every test starts from the same selected row and player position, so paste offsets and
 * rotations can be read from fixed coordinates. The at helper reports the short block name at a
 * position, and most assertions join several of these into one string.
 */
class ClipboardCommandsTest extends ConsoleTestBase {

    @BeforeEach
    void stoneStoneDirt() {
        // Each test starts with stone, stone, dirt from 0 60 0 to 2 60 0, selected with the wand,
        // and the player at the west end, which becomes the paste offset.
        run("hold minecraft:wooden_axe", "left 0 60 0", "right 2 60 0", "fill 0 60 0 2 60 0 minecraft:stone",
                "setblock 2 60 0 minecraft:dirt", "tp 0 60 0");
    }

    private String at(String position) {
        // Strips the minecraft: prefix so that rows compare as short names.
        return last("block " + position).split(" ")[0].substring("minecraft:".length());
    }

    @Test
    void copyThenPaste() {
        assertEquals("3 block(s) copied.", last("//copy"));
        // The clipboard keeps its offset from the player, so standing at 10 60 10 pastes the row
        // starting there.
        assertEquals("The clipboard has been pasted at 10, 60, 10.", last("tp 10 60 10", "//paste"));
        assertEquals("stone stone dirt", at("10 60 10") + " " + at("11 60 10") + " " + at("12 60 10"));
        // -m dirt copies only the blocks that match the mask, 1 of the 3.
        assertEquals("1 block(s) copied.", last("tp 0 60 0", "//copy -m dirt"));
        run("fill 40 60 40 42 60 40 minecraft:sand", "tp 40 60 40", "//paste");
        // Pasting the masked copy writes air where the mask failed, so the sand at 40 60 40
        // becomes air.
        assertEquals("air dirt", at("40 60 40") + " " + at("42 60 40"));
    }

    @Test
    void cut() {
        // -e also removes the pig in the region, so the entity list is empty afterwards.
        assertEquals("3 block(s) cut.", last("summon minecraft:pig 1 60 0", "//cut -e"));
        assertEquals("air air air", at("0 60 0") + " " + at("1 60 0") + " " + at("2 60 0"));
        assertEquals("", last("entities"));
        // Given a pattern, cut fills the emptied region with glass instead of air.
        run("fill 0 60 0 2 60 0 minecraft:stone", "//cut minecraft:glass");
        assertEquals("glass glass", at("0 60 0") + " " + at("2 60 0"));
    }

    @Test
    void pasteOptions() {
        // Turns the row into air, structure void and dirt, with a pig on the middle block, and
        // cuts it with the pig.
        run("summon minecraft:pig 1 60 0", "setblock 0 60 0 minecraft:air",
                "setblock 1 60 0 minecraft:structure_void", "//cut -e");
        // -a skips air and the structure void is not pasted either, so sand stays at 50 and 51; -e
        // brings the pig along at the same offset.
        run("fill 50 60 50 52 60 50 minecraft:sand", "tp 50 60 50", "//paste -a -e");
        assertEquals("sand sand dirt", at("50 60 50") + " " + at("51 60 50") + " " + at("52 60 50"));
        assertEquals("minecraft:pig 51.0 60.0 50.0", last("entities"));
        // -m dirt pastes only the dirt.
        run("fill 60 60 60 62 60 60 minecraft:sand", "tp 60 60 60", "//paste -m dirt");
        assertEquals("sand sand dirt", at("60 60 60") + " " + at("61 60 60") + " " + at("62 60 60"));
        // -o pastes at the copied position and -v keeps the structure void block.
        run("//paste -o -v");
        assertEquals("structure_void", at("1 60 0"));
        // -n only selects the target region and changes no block; the cut with glass then shows
        // the selection covers 70 to 72.
        assertEquals("Selected the region the clipboard would be pasted to.", last("tp 70 60 70", "//paste -n"));
        assertEquals("air", at("70 60 70"));
        run("//cut minecraft:glass");
        assertEquals("glass glass", at("70 60 70") + " " + at("72 60 70"));
    }

    @Test
    void rotate() {
        assertEquals("The clipboard copy has been rotated.", last("//copy", "//rotate 90"));
        run("tp 20 60 20", "//paste");
        // The quarter turn moves the dirt from 2 blocks east of the player to 2 blocks along z.
        assertEquals("dirt air", at("20 60 22") + " " + at("22 60 20"));
        // A 45 degree turn is refused.
        assertTrue(last("//rotate 45").contains("no interpolation"));
    }

    @Test
    void flip() {
        assertEquals("The clipboard copy has been flipped.", last("//copy", "//flip west"));
        run("tp 30 60 30", "//paste");
        // Flipping west mirrors the row about the player's block: the dirt 2 east of 30 lands at
        // 28.
        assertEquals("dirt stone air", at("28 60 30") + " " + at("30 60 30") + " " + at("31 60 30"));
    }

    @Test
    void clearClipboard() {
        assertEquals("Clipboard cleared.", last("//copy", "/clearclipboard"));
        assertEquals("Your clipboard is empty. Use //copy first.", last("//paste"));
    }

    @Test
    void revolve() {
        // A count below 2 is refused.
        assertEquals("The count must be at least 2.", last("//revolve 1"));
        // Moving the first corner to 1 60 0 narrows the selection to the stone and dirt east of
        // the player, and the cleared 0 60 0 stays the centre.
        run("left 1 60 0", "setblock 0 60 0 minecraft:air");
        assertEquals("The selection has been revolved 4 times.", last("//revolve 4"));
        // Copies turned in quarter steps around the player put the stone 1 south and the dirt 2
        // away in every direction, while the centre stays air.
        assertEquals("stone dirt dirt dirt air", at("0 60 1") + " " + at("0 60 2") + " " + at("-2 60 0") + " "
                + at("0 60 -2") + " " + at("0 60 0"));
    }
}
