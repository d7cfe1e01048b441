package com.sk89q.worldedit.extent.clipboard.io.share;

import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.extent.clipboard.io.ClipboardFormat;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

/** A place to share clipboards online. */
public interface ClipboardShareDestination {

    /**
     * findByAlias returns the first match in this order.
     */
    List<ClipboardShareDestination> ALL = List.of(new EngineHubPaste());

    /** The name first, then the other aliases, lower case. */
    List<String> getAliases();

    ClipboardFormat getDefaultFormat();

    /**
     * The format passed to share must be one this accepts.
     */
    boolean supportsFormat(ClipboardFormat format);

    /** Writes the clipboard in the format, uploads it under the name and gives the link to it. */
    String share(Clipboard clipboard, ClipboardFormat format, String name, WorldEdit worldEdit)
            throws IOException, InterruptedException;

    default String getName() {
        // Needs at least one alias; an empty list throws here.
        return getAliases().get(0);
    }

    static Optional<ClipboardShareDestination> findByAlias(String alias) {
        // Lowering with Locale.ROOT keeps matching independent of the default locale; aliases must
        // be lower case.
        return ALL.stream().filter(d -> d.getAliases().contains(alias.toLowerCase(Locale.ROOT))).findFirst();
    }
}
