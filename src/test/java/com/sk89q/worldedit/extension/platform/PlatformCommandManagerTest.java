package com.sk89q.worldedit.extension.platform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sk89q.worldedit.ConsoleTestBase;
import com.sk89q.worldedit.WorldEdit;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import standin.minecraft.StandinPlatform;
import standin.minecraft.StandinPlayer;

/**
 * Checks how the platform's command handling answers through the console: wand clicks, one-message
 * failures for group, parse, unknown and selection errors, and permission checks. The last test
 * builds its own WorldEdit with a player that has no permissions.
 */
class PlatformCommandManagerTest extends ConsoleTestBase {

    @Test
    void wandSelectsBothCorners() {
        // Without the wand in hand a click prints nothing.
        assertEquals(List.of(), run("left 0 60 0"));
        assertEquals(List.of("First position set to 0, 60, 0.", "Second position set to 2, 62, 2."),
                run("hold minecraft:wooden_axe", "left 0 60 0", "right 2 62 2"));
    }

    @Test
    void failuresAnswerWithOneMessage() {
        // A bare group command answers with its sub-command names.
        String schem = last("/schem");
        assertTrue(schem.contains("load") && schem.contains("save") && schem.contains("list"), schem);
        assertTrue(last("/biomelist -p two").contains("'two' is not a valid page"));
        assertTrue(last("//nosuch").contains("Unknown command"));
        // A command that needs a selection refuses while none is made.
        assertEquals("Make a region selection first.", last("//copy"));
    }

    @Test
    void permissionIsCheckedBeforeTheBody() {
        List<String> output = new ArrayList<>();
        StandinPlatform platform = new StandinPlatform(workingDirectory, output::add);
        WorldEdit worldEdit = new WorldEdit(platform);
        // A player with an empty permission set.
        StandinPlayer player = new StandinPlayer("guest", platform.getWorld(), Set.of(), output::add);
        worldEdit.handleCommand(player, "//copy");
        // Only the permission message appears, so the copy body never ran to complain about the
        // missing selection.
        assertEquals(List.of("You have no permission to use that command."), output);
    }
}
