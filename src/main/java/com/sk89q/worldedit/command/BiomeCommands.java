package com.sk89q.worldedit.command;

import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.command.util.CommandPermissions;
import com.sk89q.worldedit.extension.platform.Actor;
import com.sk89q.worldedit.function.mask.Mask;
import com.sk89q.worldedit.world.World;
import com.sk89q.worldedit.world.biome.BiomeType;

/** The biome commands. */
public class BiomeCommands {

    @CommandPermissions("worldedit.biome.list")
    public void biomeList(Actor actor, int page) {
        throw new UnsupportedOperationException();
    }

    @CommandPermissions("worldedit.biome.info")
    public void biomeInfo(Actor actor, World world, LocalSession session, boolean useLineOfSight,
            boolean usePosition) throws WorldEditException {
        throw new UnsupportedOperationException();
    }

    @CommandPermissions("worldedit.biome.set")
    public void setBiome(Actor actor, World world, LocalSession session, EditSession editSession, BiomeType target,
            boolean atPosition) throws WorldEditException {
        throw new UnsupportedOperationException();
    }

    @CommandPermissions("worldedit.biome.set")
    public void replaceBiome(Actor actor, World world, LocalSession session, EditSession editSession, Mask from,
            BiomeType target, boolean atPosition) throws WorldEditException {
        throw new UnsupportedOperationException();
    }
}
