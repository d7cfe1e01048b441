package com.sk89q.worldedit.command;

import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.command.util.CommandPermissions;
import com.sk89q.worldedit.extension.platform.Actor;
import com.sk89q.worldedit.world.World;

import java.io.IOException;
import java.time.ZonedDateTime;

/** The snapshot commands: which backup of the world a restore would read. */
public class SnapshotCommands {

    private final WorldEdit worldEdit;

    public SnapshotCommands(WorldEdit worldEdit) {
        this.worldEdit = worldEdit;
    }

    @CommandPermissions("worldedit.snapshots.list")
    public void list(Actor actor, World world, int page) throws WorldEditException, IOException {
        throw new UnsupportedOperationException();
    }

    @CommandPermissions("worldedit.snapshots.restore")
    public void use(Actor actor, World world, LocalSession session, String name) throws IOException {
        throw new UnsupportedOperationException();
    }

    @CommandPermissions("worldedit.snapshots.restore")
    public void sel(Actor actor, World world, LocalSession session, int index) throws IOException {
        throw new UnsupportedOperationException();
    }

    @CommandPermissions("worldedit.snapshots.restore")
    public void before(Actor actor, World world, LocalSession session, ZonedDateTime date) throws IOException {
        throw new UnsupportedOperationException();
    }

    @CommandPermissions("worldedit.snapshots.restore")
    public void after(Actor actor, World world, LocalSession session, ZonedDateTime date) throws IOException {
        throw new UnsupportedOperationException();
    }
}
