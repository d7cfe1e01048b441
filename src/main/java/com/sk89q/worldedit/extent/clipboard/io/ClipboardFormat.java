/*
 * Describes a clipboard file format and keeps the known formats in ALL, which holds only SPONGE.
 * Both lookups scan ALL in order and return the first match, or an empty Optional.
 */
package com.sk89q.worldedit.extent.clipboard.io;

import com.sk89q.worldedit.extent.clipboard.Clipboard;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

/** A file format for clipboards. */
public interface ClipboardFormat {

    ClipboardFormat SPONGE = new SpongeSchematicFormat();
    List<ClipboardFormat> ALL = List.of(SPONGE);

    /** The name first, then the other aliases, lower case. */
    List<String> getAliases();

    String getFileExtension();

    Clipboard read(InputStream in) throws IOException;

    void write(Clipboard clipboard, OutputStream out, int dataVersion) throws IOException;

    default String getName() {
        // The name is the first alias, so every format must list at least one alias.
        return getAliases().get(0);
    }

    static Optional<ClipboardFormat> findByAlias(String alias) {
        // Only the input is lower-cased, so the aliases must already be lower case; "SCHEM" then
        // finds the format whose aliases include "schem".
        return ALL.stream().filter(f -> f.getAliases().contains(alias.toLowerCase(Locale.ROOT))).findFirst();
    }

    static Optional<ClipboardFormat> findByExtension(String extension) {
        return ALL.stream().filter(f -> f.getFileExtension().equalsIgnoreCase(extension)).findFirst();
    }
}
