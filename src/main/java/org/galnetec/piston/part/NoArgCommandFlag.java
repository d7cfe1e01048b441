package org.galnetec.piston.part;

import com.sk89q.worldedit.util.formatting.text.Component;

import org.galnetec.piston.CommandParameters;

/** A flag without a value, such as {@code -e}. */
public abstract class NoArgCommandFlag implements CommandPart {

    public abstract char getName();

    /** Whether the flag was given. */
    public boolean in(CommandParameters parameters) {
        // Presence alone counts, so any values recorded for the flag are ignored.
        return parameters.valuesOf(this).isPresent();
    }

    /** Builds a {@link NoArgCommandFlag}; made by {@link CommandParts#flag}. */
    public abstract static class Builder {

        abstract Builder description(Component description);

        abstract Builder name(char name);

        public abstract NoArgCommandFlag build();

        /** Turns this into a flag that takes a value. */
        public ArgAcceptingCommandFlag.Builder withRequiredArg() {
            // Builds a flag only to copy its name and description into the new builder; the flag
            // itself is dropped.
            NoArgCommandFlag flag = build();
            return new AutoValue_ArgAcceptingCommandFlag.Builder().name(flag.getName())
                    .description(flag.getDescription());
        }
    }
}
