package com.sk89q.worldedit.extent.clipboard.io;

/** A file format for clipboards. */
public interface ClipboardFormat {
}
