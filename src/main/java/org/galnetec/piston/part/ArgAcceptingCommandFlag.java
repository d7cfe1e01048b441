/*
 * Describes a flag that consumes the token after it; the parser matches its letter and the usage
 * line shows its argument name. value pairs the tokens parsed for this exact instance with its
 * defaults. The builder's setters are package-private, so outside code sets these fields only
 * through argNamed, defaultsTo and ofTypes.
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

/** A flag that takes the next token as its value, such as {@code -p <page>}. */
public abstract class ArgAcceptingCommandFlag implements CommandPart {

    /**
     * Matched against each character after the dash in a flag group; a second flag with the same
     * letter in one command replaces it in the parser's map.
     */
    public abstract char getName();

    /**
     * Its key is what usage lines and conversion errors show.
     */
    public abstract TranslatableComponent getArgumentName();

    public abstract ImmutableSet<Key<?>> getTypes();

    /**
     * Used only when the flag is absent; when present, its token replaces them.
     */
    public abstract ImmutableList<String> getDefaults();

    /** The value given, else the defaults. */
    public CommandValue value(CommandParameters parameters) {
        return CommandValueImpl.of(parameters, this, getDefaults());
    }

    /** Builds an {@link ArgAcceptingCommandFlag}; made by {@link NoArgCommandFlag.Builder#withRequiredArg}. */
    public abstract static class Builder {

        abstract Builder description(Component description);

        abstract Builder name(char name);

        abstract Builder argumentName(TranslatableComponent argumentName);

        abstract Builder types(Collection<Key<?>> types);

        abstract Builder defaults(Iterable<String> defaults);

        public abstract ArgAcceptingCommandFlag build();

        /**
         * Public entry to the package-private setter; defaultsTo and ofTypes do the same for
         * theirs.
         */
        public Builder argNamed(TranslatableComponent argumentName) {
            return argumentName(argumentName);
        }

        public Builder defaultsTo(Iterable<String> defaults) {
            return defaults(defaults);
        }

        public Builder ofTypes(Collection<Key<?>> types) {
            return types(types);
        }
    }
}
