/*
 * Describes a command as immutable data built through a fluent Builder. The builder gathers a
 * name, aliases, help text, parts, a run condition and an action, and build copies them into a
 * Command whose getters hand them out. Only the action is required; every other setting has a
 * default. The builder can keep being changed or built again without affecting commands already
 * built.
 */
package org.galnetec.piston;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.sk89q.worldedit.util.formatting.text.Component;
import com.sk89q.worldedit.util.formatting.text.TextComponent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.galnetec.piston.inject.InjectedValueAccess;
import org.galnetec.piston.part.CommandPart;
import org.jspecify.annotations.Nullable;

/** A command: its names, help text, parts, condition and action. */
public final class Command {

    private final String name;
    private final ImmutableList<String> aliases;
    private final Component description;
    private final @Nullable Component footer;
    private final ImmutableList<CommandPart> parts;
    private final Action action;
    private final Condition condition;

    private Command(Builder builder) {
        name = builder.name;
        aliases = builder.aliases;
        description = builder.description;
        footer = builder.footer;
        // Copies the builder's list, so parts added after build do not reach this command.
        parts = ImmutableList.copyOf(builder.parts);
        // A builder with no action fails here with a NullPointerException whose message carries
        // the command name.
        action = Preconditions.checkNotNull(builder.action, "Command %s has no action", name);
        condition = builder.condition;
    }

    public static Builder builder(String name) {
        return new Builder(name);
    }

    public String getName() {
        return name;
    }

    public ImmutableList<String> getAliases() {
        return aliases;
    }

    public Component getDescription() {
        return description;
    }

    public Optional<Component> getFooter() {
        // The footer is the one field left null by default, so it comes out as an empty Optional.
        return Optional.ofNullable(footer);
    }

    public ImmutableList<CommandPart> getParts() {
        return parts;
    }

    public Action getAction() {
        return action;
    }

    public Condition getCondition() {
        return condition;
    }

    /** Runs a command with what it was given; returns its result. */
    @FunctionalInterface
    public interface Action {

        /**
         * Returns the command's result, and any exception propagates to the caller.
         */
        int run(CommandParameters parameters) throws Exception;
    }

    /** Decides whether a command may run. */
    @FunctionalInterface
    public interface Condition {

        /**
         * The default condition, which accepts every context.
         */
        Condition TRUE = context -> true;

        boolean satisfied(InjectedValueAccess context);
    }

    /** Builds a {@link Command}. */
    public static final class Builder {

        private final String name;
        private ImmutableList<String> aliases = ImmutableList.of();
        private Component description = TextComponent.empty();
        private @Nullable Component footer;
        private final List<CommandPart> parts = new ArrayList<>();
        private @Nullable Action action;
        private Condition condition = Condition.TRUE;

        private Builder(String name) {
            this.name = name;
        }

        public Builder aliases(Collection<String> aliases) {
            // Copies at call time and replaces any earlier aliases; Guava's copy rejects null
            // entries.
            this.aliases = ImmutableList.copyOf(aliases);
            return this;
        }

        public Builder description(Component description) {
            this.description = description;
            return this;
        }

        public Builder footer(Component footer) {
            this.footer = footer;
            return this;
        }

        public Builder parts(Collection<CommandPart> parts) {
            // Replaces the list, unlike addPart and addParts, which append; parts keep the order
            // they are given in.
            this.parts.clear();
            this.parts.addAll(parts);
            return this;
        }

        public Builder addPart(CommandPart part) {
            parts.add(part);
            return this;
        }

        public Builder addParts(CommandPart... parts) {
            Collections.addAll(this.parts, parts);
            return this;
        }

        public Builder action(Action action) {
            this.action = action;
            return this;
        }

        public Builder condition(Condition condition) {
            this.condition = condition;
            return this;
        }

        /**
         * Can be called more than once, and each command gets its own snapshot of the parts.
         */
        public Command build() {
            return new Command(this);
        }
    }
}
