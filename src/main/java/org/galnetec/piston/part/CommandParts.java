/*
 * Entry points that return builders preset for a new argument or flag.
 */
package org.galnetec.piston.part;

import com.google.common.collect.ImmutableList;
import com.sk89q.worldedit.util.formatting.text.Component;
import com.sk89q.worldedit.util.formatting.text.TranslatableComponent;

/** Starts the builders of arguments and flags. */
public final class CommandParts {

    private CommandParts() {
    }

    public static CommandArgument.Builder arg(TranslatableComponent name, Component description) {
        // An argument starts not variable, with no defaults and no types, so it stays required
        // until defaultsTo adds defaults.
        return new AutoValue_CommandArgument.Builder().argumentName(name).description(description)
                .variable(false).defaults(ImmutableList.of()).types(ImmutableList.of());
    }

    public static NoArgCommandFlag.Builder flag(char name, Component description) {
        // A flag starts with only its letter and description set.
        return new AutoValue_NoArgCommandFlag.Builder().name(name).description(description);
    }
}
