/*
 * Lists, inspects and changes biomes. Info and both setters take their positions from a shared
 * helper: the block the player stands in when the position flag is given, or else every block of
 * the session's selection. Info may instead use the block in the player's line of sight. Any flag
 * that needs a position fails for an actor that is not a player.
 */
package com.sk89q.worldedit.command;

import com.google.common.collect.Streams;
import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.command.util.CommandPermissions;
import com.sk89q.worldedit.entity.Player;
import com.sk89q.worldedit.extension.platform.Actor;
import com.sk89q.worldedit.function.mask.Mask;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.util.formatting.component.PaginationBox;
import com.sk89q.worldedit.util.formatting.text.TextComponent;
import com.sk89q.worldedit.world.World;
import com.sk89q.worldedit.world.biome.BiomeType;

import java.util.List;
import java.util.stream.Collectors;

/** The biome commands. */
public class BiomeCommands {

    @CommandPermissions("worldedit.biome.list")
    public void biomeList(Actor actor, int page) {
        PaginationBox.print(actor, "Biomes", BiomeType.REGISTRY.values().stream().map(BiomeType::id).toList(), page);
    }

    @CommandPermissions("worldedit.biome.info")
    public void biomeInfo(Actor actor, World world, LocalSession session, boolean useLineOfSight,
            boolean usePosition) throws WorldEditException {
        Iterable<BlockVector3> positions;
        if (useLineOfSight) {
            // Traces at most 300 blocks; when nothing is hit, the command ends with a message to
            // the actor.
            BlockVector3 target = player(actor).getBlockTrace(300);
            if (target == null) {
                throw new WorldEditException("No block in sight.");
            }
            positions = List.of(target);
        } else {
            positions = positions(actor, world, session, usePosition);
        }
        // Repeats collapse and the IDs sort, so a selection of mixed forest and plains blocks
        // prints each of the two biome IDs once, in alphabetical order, after "Biomes: ".
        actor.printInfo(TextComponent.of("Biomes: " + Streams.stream(positions).map(world::getBiome).distinct()
                .map(BiomeType::id).sorted().collect(Collectors.joining(", "))));
    }

    @CommandPermissions("worldedit.biome.set")
    public void setBiome(Actor actor, World world, LocalSession session, EditSession editSession, BiomeType target,
            boolean atPosition) throws WorldEditException {
        // Setting is replacing with a mask that matches every position.
        replaceBiome(actor, world, session, editSession, position -> true, target, atPosition);
    }

    @CommandPermissions("worldedit.biome.set")
    public void replaceBiome(Actor actor, World world, LocalSession session, EditSession editSession, Mask from,
            BiomeType target, boolean atPosition) throws WorldEditException {
        int changed = 0;
        for (BlockVector3 position : positions(actor, world, session, atPosition)) {
            // The mask is tested per position, and changed counts the positions written, whatever
            // biome they had before.
            if (from.test(position)) {
                editSession.setBiome(position, target);
                changed++;
            }
        }
        actor.printInfo(TextComponent.of("Biomes were changed in " + changed + " blocks."));
    }

    /** The player's own block, or else the selection. */
    private static Iterable<BlockVector3> positions(Actor actor, World world, LocalSession session,
            boolean atPosition) throws WorldEditException {
        // With the position flag only one block is touched, so replaceBiome then reports 0 or 1.
        return atPosition ? List.of(player(actor).getBlockLocation()) : session.getSelection(world);
    }

    private static Player player(Actor actor) throws WorldEditException {
        if (actor instanceof Player player) {
            return player;
        }
        throw new WorldEditException("Only a player can use -t or -p.");
    }
}
