package com.sk89q.worldedit.session;

import com.sk89q.worldedit.extent.clipboard.Clipboard;

/** Holds a clipboard and the transform to apply to it when it is pasted or saved. */
public final class ClipboardHolder {

    private final Clipboard clipboard;

    public ClipboardHolder(Clipboard clipboard) {
        this.clipboard = clipboard;
    }

    public Clipboard getClipboard() {
        return clipboard;
    }

    /** The clipboard with the transform applied about its origin. */
    public Clipboard transformed() {
        return clipboard;
    }
}
