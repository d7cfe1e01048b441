/*
 * Describes a positional argument: its name appears in usage lines and conversion errors, and
 * whether it has defaults decides if the parser may skip it. value returns the token parsed for
 * this instance, else the defaults.
 */
package org.galnetec.piston.part;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.sk89q.worldedit.util.formatting.text.Component;
import com.sk89q.worldedit.util.formatting.text.TranslatableComponent;

import java.util.Collection;

import org.galnetec.piston.CommandParameters;
import org.galnetec.piston.CommandValue;
import org.galnetec.piston.impl.CommandValueImpl;
import org.galnetec.piston.inject.Key;

/** A positional argument; optional when it has defaults. */
public abstract class CommandArgument implements CommandPart {

    public abstract TranslatableComponent getArgumentName();

    public abstract ImmutableSet<Key<?>> getTypes();

    /**
     * Non-empty defaults make the argument optional: the parser may leave it unfilled, usage shows
     * [name] instead of <name>, and a missing token raises no error.
     */
    public abstract ImmutableList<String> getDefaults();

    public abstract boolean isVariable();

    /** The value given, else the defaults. */
    public CommandValue value(CommandParameters parameters) {
        return CommandValueImpl.of(parameters, this, getDefaults());
    }

    /** Builds a {@link CommandArgument}; made by {@link CommandParts#arg}. */
    public abstract static class Builder {

        abstract Builder description(Component description);

        abstract Builder argumentName(TranslatableComponent argumentName);

        abstract Builder types(Collection<Key<?>> types);

        abstract Builder defaults(Iterable<String> defaults);

        /**
         * Unlike the other setters, this one is public and set directly.
         */
        public abstract Builder variable(boolean variable);

        public abstract CommandArgument build();

        /**
         * Public entry to the package-private setter; ofTypes does the same for types.
         */
        public Builder defaultsTo(Iterable<String> defaults) {
            return defaults(defaults);
        }

        public Builder ofTypes(Collection<Key<?>> types) {
            return types(types);
        }
    }
}
