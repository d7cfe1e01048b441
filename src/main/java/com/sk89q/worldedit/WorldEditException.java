package com.sk89q.worldedit;

/** Parent of the exceptions whose message is shown to the actor as it is. */
public class WorldEditException extends Exception {

    /**
     * Handlers print only getMessage, so the message must make sense alone.
     */
    public WorldEditException(String message) {
        super(message);
    }
}
