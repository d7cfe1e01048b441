package com.sk89q.worldedit.util.io.file;

import com.sk89q.worldedit.WorldEditException;

/** Thrown when a file name is not allowed. */
public class FilenameException extends WorldEditException {

    public FilenameException(String message) {
        super(message);
    }
}
