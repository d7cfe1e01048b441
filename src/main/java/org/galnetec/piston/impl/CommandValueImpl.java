/*
 * Wraps the tokens of one part of a parsed command together with the converter table, the injected
 * values and a way back to the parse result. of picks the given tokens or the part's defaults;
 * asSingle converts the first of them with the converter registered for the key and turns a
 * rejection into a ConversionFailedException carrying the usage of the command path.
 */
package org.galnetec.piston.impl;

import com.google.common.collect.ImmutableList;

import java.util.function.Supplier;

import org.galnetec.piston.CommandManager;
import org.galnetec.piston.CommandParameters;
import org.galnetec.piston.CommandParseResult;
import org.galnetec.piston.CommandValue;
import org.galnetec.piston.converter.ArgumentConverter;
import org.galnetec.piston.converter.ArgumentConverterAccess;
import org.galnetec.piston.exception.ConversionFailedException;
import org.galnetec.piston.inject.InjectedValueAccess;
import org.galnetec.piston.inject.Key;
import org.galnetec.piston.part.ArgAcceptingCommandFlag;
import org.galnetec.piston.part.CommandArgument;
import org.galnetec.piston.part.CommandPart;
import org.jspecify.annotations.Nullable;

/** The tokens of a part, converted when asked. */
public abstract class CommandValueImpl implements CommandValue {

    /** The value of a part: the tokens given for it, else its defaults. */
    public static CommandValue of(CommandParameters parameters, CommandPart part, ImmutableList<String> defaults) {
        // The parameters object serves as converter source, parse result and injected values at
        // once; tokens given on the line win over defaults even when they are an empty list, as
        // for a flag without value.
        return new AutoValue_CommandValueImpl(parameters.getConverters(), parameters::getParseResult, part,
                parameters, parameters.valuesOf(part).orElse(defaults));
    }

    abstract ArgumentConverterAccess manager();

    abstract Supplier<CommandParseResult> commandContextSupplier();

    abstract CommandPart partContext();

    abstract InjectedValueAccess injectedValues();

    abstract ImmutableList<String> values();

    /**
     * Fetched from the supplier at each call rather than stored.
     */
    CommandParseResult commandContext() {
        return commandContextSupplier().get();
    }

    @Override
    public <T> @Nullable T asSingle(Key<T> key) {
        // No tokens, or an empty first token, gives null before any converter is looked up, so a
        // missing converter is not noticed on this path.
        if (values().isEmpty() || values().get(0).isEmpty()) {
            return null;
        }
        String value = values().get(0);
        // A key with no registered converter raises IllegalStateException rather than a
        // CommandException, so it carries no usage line.
        ArgumentConverter<T> converter = manager().getConverter(key)
                .orElseThrow(() -> new IllegalStateException("No converter for " + key));
        try {
            return converter.convert(value, injectedValues());
        } catch (IllegalArgumentException e) {
            // The part is taken to be an argument or a flag taking a value; e.g. an Integer
            // argument whose name key is page, given x, yields "'x' is not a valid page: not a
            // whole number".
            String name = (partContext() instanceof CommandArgument argument ? argument.getArgumentName()
                    : ((ArgAcceptingCommandFlag) partContext()).getArgumentName()).key();
            throw new ConversionFailedException("'" + value + "' is not a valid " + name + ": " + e.getMessage(),
                    CommandManager.usage(commandContext().getExecutionPath()), e);
        }
    }
}
