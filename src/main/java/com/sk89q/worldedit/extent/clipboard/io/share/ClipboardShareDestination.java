package com.sk89q.worldedit.extent.clipboard.io.share;

/** A place to share clipboards online. */
public interface ClipboardShareDestination {
}
