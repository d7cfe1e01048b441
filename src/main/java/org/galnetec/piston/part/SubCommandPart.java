/*
 * Describes a command part that picks one of several sub-commands, built through a generated
 * builder. A caller starts from builder, which fixes the argument name and description and marks
 * the part optional, then adds the choices with withCommands and may call required before build.
 */
package org.galnetec.piston.part;

import com.google.common.collect.ImmutableList;
import com.sk89q.worldedit.util.formatting.text.Component;
import com.sk89q.worldedit.util.formatting.text.TranslatableComponent;

import java.util.Collection;

import org.galnetec.piston.Command;

/** A choice of sub-commands; the one named takes over the rest of the line. */
public abstract class SubCommandPart implements CommandPart {

    /**
     * Starts with required set to false, so a part built without calling required may be left out
     * of the command line.
     */
    public static Builder builder(TranslatableComponent argumentName, Component description) {
        return new AutoValue_SubCommandPart.Builder().argumentName(argumentName).description(description)
                .required(false);
    }

    public abstract boolean isRequired();

    public abstract TranslatableComponent getArgumentName();

    public abstract ImmutableList<Command> getCommands();

    /** Builds a {@link SubCommandPart}; made by {@link SubCommandPart#builder}. */
    public abstract static class Builder {

        abstract Builder description(Component description);

        abstract Builder required(boolean required);

        abstract Builder argumentName(TranslatableComponent argumentName);

        abstract Builder commands(Collection<Command> commands);

        public abstract SubCommandPart build();

        public Builder withCommands(Collection<Command> commands) {
            return commands(commands);
        }

        public Builder required() {
            return required(true);
        }
    }
}
