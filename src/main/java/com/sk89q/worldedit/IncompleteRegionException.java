package com.sk89q.worldedit;

/** Thrown when a selection is needed and not both corners are set. */
public class IncompleteRegionException extends WorldEditException {

    /**
     * Thrown by LocalSession.getSelection while either corner is still unset.
     */
    public IncompleteRegionException() {
        super("Make a region selection first.");
    }
}
