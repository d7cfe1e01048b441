package com.sk89q.worldedit.util.formatting.component;

import com.sk89q.worldedit.extension.platform.Actor;
import com.sk89q.worldedit.util.formatting.text.TextComponent;

import java.util.List;

/** Shows a list ten lines a page, under a title with the page number. */
public final class PaginationBox {

    private static final int PER_PAGE = 10;

    private PaginationBox() {
    }

    /** Prints that page of the lines, or an error naming the pages there are. */
    public static void print(Actor actor, String title, List<String> lines, int page) {
        // Ceiling division: 25 lines make 3 pages. An empty list still has one page, which prints
        // only the title.
        int pages = Math.max(1, (lines.size() + PER_PAGE - 1) / PER_PAGE);
        if (page < 1 || page > pages) {
            actor.printError(TextComponent.of("There is no page " + page + "; choose a page from 1 to " + pages + "."));
            return;
        }
        actor.printInfo(TextComponent.of(title + " (page " + page + " of " + pages + ")"));
        for (String line : lines.subList((page - 1) * PER_PAGE, Math.min(lines.size(), page * PER_PAGE))) {
            actor.print(TextComponent.of(line));
        }
    }
}
