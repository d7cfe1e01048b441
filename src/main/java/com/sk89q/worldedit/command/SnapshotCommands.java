/*
 * Picks which snapshot of a world the actor's session points to. Each command first gets the
 * world's list from the private snapshots helper, which reads the configured folder and orders it
 * newest first, except for after. A null list means the actor was already told that snapshots are
 * not configured, so the command just returns. choose then stores the match in the session, or
 * prints the given error when nothing matched.
 */
package com.sk89q.worldedit.command;

import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.command.util.CommandPermissions;
import com.sk89q.worldedit.extension.platform.Actor;
import com.sk89q.worldedit.util.formatting.component.PaginationBox;
import com.sk89q.worldedit.util.formatting.text.TextComponent;
import com.sk89q.worldedit.world.World;
import com.sk89q.worldedit.world.snapshot.Snapshot;
import com.sk89q.worldedit.world.snapshot.SnapshotRepository;

import java.io.IOException;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.Optional;
import java.util.stream.IntStream;

import org.jspecify.annotations.Nullable;

/** The snapshot commands: which backup of the world a restore would read. */
public class SnapshotCommands {

    private final WorldEdit worldEdit;

    public SnapshotCommands(WorldEdit worldEdit) {
        this.worldEdit = worldEdit;
    }

    @CommandPermissions("worldedit.snapshots.list")
    public void list(Actor actor, World world, int page) throws WorldEditException, IOException {
        // Looks up the actor's session through WorldEdit, as this command takes no session
        // parameter.
        List<Snapshot> snapshots = snapshots(actor, world, worldEdit.getSession(actor).getTimeZone(), true);
        if (snapshots == null) {
            return;
        }
        // An empty list ends the command with an exception whose message is shown to the actor.
        if (snapshots.isEmpty()) {
            throw new WorldEditException("No snapshots of world " + world.getName() + ".");
        }
        // Numbering starts at 1 and follows the same newest-first order that sel uses, so the
        // number shown is the one to pass to sel.
        PaginationBox.print(actor, "Snapshots of world " + world.getName(), IntStream.range(0, snapshots.size())
                .mapToObj(i -> (i + 1) + ". " + snapshots.get(i).name()).toList(), page);
    }

    @CommandPermissions("worldedit.snapshots.restore")
    public void use(Actor actor, World world, LocalSession session, String name) throws IOException {
        List<Snapshot> snapshots = snapshots(actor, world, session.getTimeZone(), true);
        if (snapshots == null) {
            return;
        }
        // "latest", in any letter case, clears the choice instead of naming a snapshot. It is
        // checked only after the list is read, so it still needs snapshots to be configured.
        if (name.equalsIgnoreCase("latest")) {
            session.setSnapshot(null);
            actor.printInfo(TextComponent.of("Now using the newest snapshot."));
            return;
        }
        // The name must match exactly, including case, and the first match in newest-first order
        // wins.
        choose(actor, session, snapshots.stream().filter(s -> s.name().equals(name)).findFirst(),
                "No snapshot named " + name + ".");
    }

    @CommandPermissions("worldedit.snapshots.restore")
    public void sel(Actor actor, World world, LocalSession session, int index) throws IOException {
        List<Snapshot> snapshots = snapshots(actor, world, session.getTimeZone(), true);
        if (snapshots != null) {
            // The index is 1-based. With 3 snapshots, 1 picks the newest, and 4 prints that there
            // is no snapshot 4 and there are 3.
            choose(actor, session, index >= 1 && index <= snapshots.size()
                    ? Optional.of(snapshots.get(index - 1)) : Optional.empty(),
                    "There is no snapshot " + index + "; there are " + snapshots.size() + ".");
        }
    }

    @CommandPermissions("worldedit.snapshots.restore")
    public void before(Actor actor, World world, LocalSession session, ZonedDateTime date) throws IOException {
        List<Snapshot> snapshots = snapshots(actor, world, session.getTimeZone(), true);
        if (snapshots != null) {
            // The list is newest first, so the first snapshot strictly before the date is the
            // latest one before it.
            choose(actor, session, snapshots.stream().filter(s -> s.date().isBefore(date)).findFirst(),
                    "No snapshot before " + date + ".");
        }
    }

    @CommandPermissions("worldedit.snapshots.restore")
    public void after(Actor actor, World world, LocalSession session, ZonedDateTime date) throws IOException {
        // Oldest first here, so findFirst gives the earliest snapshot strictly after the date.
        List<Snapshot> snapshots = snapshots(actor, world, session.getTimeZone(), false);
        if (snapshots != null) {
            choose(actor, session, snapshots.stream().filter(s -> s.date().isAfter(date)).findFirst(),
                    "No snapshot after " + date + ".");
        }
    }

    /** The world's snapshots, or null after telling the actor that snapshots are not configured. */
    private @Nullable List<Snapshot> snapshots(Actor actor, World world, ZoneId zone, boolean newestFirst)
            throws IOException {
        String directory = worldEdit.getConfiguration().snapshotsDir;
        if (directory == null) {
            actor.printError(TextComponent.of("Snapshots are not configured."));
            return null;
        }
        // The configured folder is resolved under the platform's working directory, and the
        // repository is read anew on each call.
        return new SnapshotRepository(worldEdit.getPlatform().getWorkingDirectory().resolve(directory))
                .getSnapshots(world, zone, newestFirst);
    }

    /**
     * When nothing matched, the session's snapshot stays unchanged.
     */
    private static void choose(Actor actor, LocalSession session, Optional<Snapshot> snapshot, String none) {
        if (snapshot.isEmpty()) {
            actor.printError(TextComponent.of(none));
            return;
        }
        session.setSnapshot(snapshot.get());
        actor.printInfo(TextComponent.of("Snapshot set to " + snapshot.get().name() + "."));
    }
}
