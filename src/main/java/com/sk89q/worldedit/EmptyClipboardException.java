package com.sk89q.worldedit;

/** Thrown when the clipboard is needed and there is none. */
public class EmptyClipboardException extends WorldEditException {

    /**
     * Thrown by LocalSession.getClipboard; the message reaches the actor as it is.
     */
    public EmptyClipboardException() {
        super("Your clipboard is empty. Use //copy first.");
    }
}
