package com.sk89q.worldedit.extension.platform;

import com.sk89q.worldedit.util.formatting.text.Component;

/** Someone who types commands: a player or the console. */
public interface Actor {

    String getName();

    void print(Component message);

    void printInfo(Component message);

    void printError(Component message);

    /**
     * A command lets the actor in when any one of its permissions is held.
     */
    boolean hasPermission(String permission);

    boolean isPlayer();
}
