package com.sk89q.worldedit;

import com.sk89q.worldedit.command.tool.BrushTool;
import com.sk89q.worldedit.entity.Player;
import com.sk89q.worldedit.extension.platform.Actor;
import com.sk89q.worldedit.extension.platform.Platform;
import com.sk89q.worldedit.extension.platform.PlatformCommandManager;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.util.formatting.text.TextComponent;
import com.sk89q.worldedit.util.io.file.FilenameException;
import com.sk89q.worldedit.world.item.ItemType;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The editor, made by the platform: it keeps the settings, a session per actor and the commands. */
public final class WorldEdit {

    private final Platform platform;
    private final LocalConfiguration configuration;
    /**
     * Keyed by actor name, so actors with the same name share one session. Entries are never
     * removed.
     */
    private final Map<String, LocalSession> sessions = new HashMap<>();
    private final PlatformCommandManager commandManager;

    public WorldEdit(Platform platform) {
        this.platform = platform;
        // Loaded before the command manager is built, because the manager receives this editor
        // while commandManager is still unset.
        this.configuration = LocalConfiguration.load(platform.getWorkingDirectory());
        this.commandManager = new PlatformCommandManager(this);
    }

    public Platform getPlatform() {
        return platform;
    }

    public LocalConfiguration getConfiguration() {
        return configuration;
    }

    public LocalSession getSession(Actor actor) {
        return sessions.computeIfAbsent(actor.getName(), name -> new LocalSession());
    }

    /** Runs a line as the actor typed it in chat; one leading slash is the chat's command prefix. */
    public void handleCommand(Actor actor, String line) {
        // Only one slash is removed, so "//copy" reaches the manager as "/copy".
        commandManager.handleCommand(actor, line.startsWith("/") ? line.substring(1) : line);
    }

    /** A left click on a block: with the wand, sets the first corner of the selection. */
    public boolean handleBlockLeftClick(Player player, BlockVector3 position) {
        if (!holdsWand(player)) {
            // False tells the caller the click was not handled here.
            return false;
        }
        getSession(player).setPos1(position);
        player.printInfo(TextComponent.of("First position set to " + position + "."));
        return true;
    }

    /** A right click on a block: with the wand, sets the second corner of the selection. */
    public boolean handleBlockRightClick(Player player, BlockVector3 position) {
        if (!holdsWand(player)) {
            return false;
        }
        getSession(player).setPos2(position);
        player.printInfo(TextComponent.of("Second position set to " + position + "."));
        return true;
    }

    /** A right click in the air: uses the tool bound to the held item, if there is one. */
    public boolean handleRightClick(Player player) {
        LocalSession session = getSession(player);
        ItemType item = player.getItemInHand();
        // An empty hand has no item, so it never finds a tool.
        BrushTool tool = item == null ? null : session.getTool(item);
        if (tool == null) {
            return false;
        }
        try {
            tool.act(player);
        } catch (WorldEditException e) {
            player.printError(TextComponent.of(e.getMessage()));
        }
        return true;
    }

    private boolean holdsWand(Player player) {
        ItemType item = player.getItemInHand();
        // Compares the item id with the configured text, such as the default minecraft:wooden_axe.
        return item != null && item.id().equals(configuration.wandItem);
    }

    /** The schematics folder, under the platform's working directory. */
    public Path getSchematicsFolder() {
        return platform.getWorkingDirectory().resolve(configuration.saveDir);
    }

    /** The file of that name in the folder, the extension added when the name has none. */
    public Path getSafeSaveFile(Path folder, String name, String extension) throws FilenameException {
        // Each slash-separated part must be non-empty and hold only letters, digits, _, -, . or
        // spaces. There can be no leading or trailing slash, and ".." anywhere is refused.
        if (!name.matches("[\\w\\-. ]+(/[\\w\\-. ]+)*") || name.contains("..")) {
            throw new FilenameException("'" + name + "' is not an allowed file name: use letters, digits, spaces,"
                    + " _-. and / between folders, and no '..'.");
        }
        // Only a dot in the last part counts as an extension. With extension schem, "castle"
        // becomes "castle.schem", "castle.v2" stays as it is, and "a.b/c" still becomes
        // "a.b/c.schem".
        return folder.resolve(name.matches(".*\\.[^/]*") ? name : name + "." + extension);
    }

    /** The existing file of that name in the folder, trying each extension when the name has none. */
    public Path getSafeOpenFile(Path folder, String name, List<String> extensions) throws FilenameException {
        // Extensions are tried in list order and the first regular file wins. A bad name fails on
        // the first try, and an empty list always ends in the exception.
        for (String extension : extensions) {
            Path file = getSafeSaveFile(folder, name, extension);
            if (Files.isRegularFile(file)) {
                return file;
            }
        }
        throw new FilenameException("There is no file " + name + ".");
    }
}
