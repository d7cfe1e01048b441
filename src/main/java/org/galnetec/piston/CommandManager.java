/*
 * Keeps a table of commands by name and alias and a table of token converters by Key, and turns a
 * token list into a run of one command. execute hands the tokens to parse, which walks them once:
 * flag groups fill the values of the current command's flags, other tokens fill its positional
 * parts in order, and a sub-command token moves parsing into that sub-command's own parts. The
 * result is a Parameters record holding the command path and an identity map from each part to its
 * tokens. The conditions of the commands on the path are checked before the last command's action
 * runs, and errors carry the usage line built by usage.
 */
package org.galnetec.piston;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.galnetec.piston.converter.ArgumentConverter;
import org.galnetec.piston.converter.ArgumentConverterAccess;
import org.galnetec.piston.exception.ConditionFailedException;
import org.galnetec.piston.exception.NoSuchCommandException;
import org.galnetec.piston.exception.UsageException;
import org.galnetec.piston.inject.InjectedValueAccess;
import org.galnetec.piston.inject.Key;
import org.galnetec.piston.part.ArgAcceptingCommandFlag;
import org.galnetec.piston.part.CommandArgument;
import org.galnetec.piston.part.CommandPart;
import org.galnetec.piston.part.NoArgCommandFlag;
import org.galnetec.piston.part.SubCommandPart;

/** Holds commands and converters; parses and runs command lines. */
public final class CommandManager implements ArgumentConverterAccess {

    /**
     * Names and aliases both map to the same command object, and insertion order is kept, so
     * getAllCommands lists commands in registration order.
     */
    private final Map<String, Command> commands = new LinkedHashMap<>();
    /**
     * Written only by registerConverter, which pairs each key with a converter of the same type;
     * getConverter's unchecked cast relies on that pairing.
     */
    private final Map<Key<?>, ArgumentConverter<?>> converters = new HashMap<>();

    /**
     * Built-in converters for String (the token as is), Integer and Double; registering again
     * under the same key replaces them.
     */
    public CommandManager() {
        registerConverter(Key.of(String.class), (argument, context) -> argument);
        registerConverter(Key.of(Integer.class), number(Integer::valueOf, "not a whole number"));
        registerConverter(Key.of(Double.class), number(Double::valueOf, "not a number"));
    }

    /**
     * Turns a NumberFormatException into an IllegalArgumentException carrying only the given
     * reason, e.g. "12a" for Integer gives "not a whole number", which CommandValueImpl puts into
     * its error message.
     */
    private static <T> ArgumentConverter<T> number(Function<String, T> parser, String reason) {
        return (argument, context) -> {
            try {
                return parser.apply(argument);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException(reason);
            }
        };
    }

    public void register(String name, Consumer<Command.Builder> registrationProcess) {
        Command.Builder builder = Command.builder(name);
        registrationProcess.accept(builder);
        register(builder.build());
    }

    public void register(Command command) {
        // A later command with the same name or alias replaces the entry for that string only; the
        // earlier command's other aliases still point to it.
        commands.put(command.getName(), command);
        command.getAliases().forEach(alias -> commands.put(alias, command));
    }

    public <T> void registerConverter(Key<T> key, ArgumentConverter<T> converter) {
        converters.put(key, converter);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> Optional<ArgumentConverter<T>> getConverter(Key<T> key) {
        return Optional.ofNullable((ArgumentConverter<T>) converters.get(key));
    }

    public Optional<Command> getCommand(String nameOrAlias) {
        return Optional.ofNullable(commands.get(nameOrAlias));
    }

    public Stream<Command> getAllCommands() {
        // distinct drops the repeats that alias entries add, keeping first-occurrence order.
        return commands.values().stream().distinct();
    }

    /** Runs the command named by {@code args.get(0)} with the other tokens; returns the action's result. */
    public int execute(InjectedValueAccess context, List<String> args) throws Exception {
        // Parsing comes first, so unknown commands and usage errors are reported before any
        // condition is checked.
        Parameters parameters = parse(context, args);
        // Conditions are checked from the root command down to the sub-command that runs; the
        // first one that fails stops execution with the usage of the whole path.
        for (Command command : parameters.path()) {
            if (!command.getCondition().satisfied(parameters)) {
                throw new ConditionFailedException(usage(parameters.path()));
            }
        }
        // Only the last command on the path runs its action, and its return value is the result.
        return Iterables.getLast(parameters.path()).getAction().run(parameters);
    }

    /** Splits a line on spaces; a double-quoted token may hold spaces. */
    public static ImmutableList<String> tokenize(String line) {
        ImmutableList.Builder<String> tokens = ImmutableList.builder();
        StringBuilder token = new StringBuilder();
        // Adds the pending token only if non-empty and clears the buffer, so runs of spaces or an
        // empty pair of quotes yield no token.
        Runnable flush = () -> {
            if (token.length() > 0) {
                tokens.add(token.toString());
                token.setLength(0);
            }
        };
        boolean quoted = false;
        for (char c : line.toCharArray()) {
            // Quote characters are dropped and only toggle whether a space splits, e.g. say "hi
            // there" x gives [say, hi there, x]; an unclosed quote keeps the rest of the line,
            // spaces included, in one token.
            if (c == '"') {
                quoted = !quoted;
            } else if (c == ' ' && !quoted) {
                flush.run();
            } else {
                token.append(c);
            }
        }
        // Emits the last token, which no trailing space has flushed.
        flush.run();
        return tokens.build();
    }

    /** The usage line of a command path, such as {@code /biomelist [-p <page>]}. */
    public static String usage(List<Command> path) {
        // Joins the path names after a slash, then appends the parts of the last command only;
        // e.g. path biome, list with an optional page argument gives "/biome list [page]". The
        // path must not be empty.
        return path.stream().map(Command::getName).collect(Collectors.joining(" ", "/", "")) + Iterables.getLast(path)
                .getParts().stream().map(part -> " " + usage(part)).collect(Collectors.joining());
    }

    private static String usage(CommandPart part) {
        // Flags are always shown optional; an argument is shown optional only when it has
        // defaults; sub-command choices read <a|b> when required, else [a|b].
        if (part instanceof NoArgCommandFlag flag) {
            return "[-" + flag.getName() + "]";
        } else if (part instanceof ArgAcceptingCommandFlag flag) {
            return "[-" + flag.getName() + " <" + flag.getArgumentName().key() + ">]";
        } else if (part instanceof CommandArgument argument) {
            String name = argument.getArgumentName().key();
            return argument.getDefaults().isEmpty() ? "<" + name + ">" : "[" + name + "]";
        }
        // Any part that is not a flag or an argument is taken to be a SubCommandPart.
        SubCommandPart subCommands = (SubCommandPart) part;
        return subCommands.isRequired() ? "<" + choices(subCommands) + ">" : "[" + choices(subCommands) + "]";
    }

    private static String choices(SubCommandPart subCommands) {
        return subCommands.getCommands().stream().map(Command::getName).collect(Collectors.joining("|"));
    }

    private static boolean required(CommandPart part) {
        // Flags are never required; an argument is required when it has no defaults, a sub-command
        // part when isRequired says so.
        return part instanceof CommandArgument argument ? argument.getDefaults().isEmpty()
                : part instanceof SubCommandPart subCommands && subCommands.isRequired();
    }

    /**
     * Matches the token against each sub-command's name and aliases, taking the first match in the
     * part's order.
     */
    private static Optional<Command> find(SubCommandPart part, String name) {
        return part.getCommands().stream()
                .filter(command -> command.getName().equals(name) || command.getAliases().contains(name)).findFirst();
    }

    private Parameters parse(InjectedValueAccess context, List<String> args) {
        // args must hold at least the command name.
        String name = args.get(0);
        Command command = getCommand(name)
                .orElseThrow(() -> new NoSuchCommandException("Unknown command: " + name, "/" + name));
        // path grows as sub-commands are entered, and error usage lines are built from it as it
        // stands at that moment.
        List<Command> path = new ArrayList<>(List.of(command));
        Deque<CommandPart> positional = positionalParts(command);
        Map<Character, CommandPart> flags = flags(command);
        // Keyed by identity, so equal part objects in different commands keep separate values; a
        // flag given twice keeps its last value.
        Map<CommandPart, ImmutableList<String>> values = new IdentityHashMap<>();
        List<String> extra = new ArrayList<>();
        List<String> tokens = args.subList(1, args.size());
        for (int i = 0; i < tokens.size(); i++) {
            String token = tokens.get(i);
            // A token such as -eb counts as flags only when every letter after the dash is a flag
            // of the current command; otherwise, e.g. -5, it falls through as a positional token.
            if (flagValues(token, flags) >= 0) {
                for (char c : token.substring(1).toCharArray()) {
                    CommandPart flag = flags.get(c);
                    if (flag instanceof NoArgCommandFlag) {
                        values.put(flag, ImmutableList.of());
                    } else if (++i < tokens.size()) {
                        values.put(flag, ImmutableList.of(tokens.get(i)));
                    } else {
                        throw new UsageException("Missing value for flag -" + c, usage(path));
                    }
                }
                continue;
            }
            CommandPart part = positional.poll();
            // An optional argument is skipped unless takes finds enough tokens left for it and for
            // the required parts after it; a skipped argument gets no entry, so its defaults apply
            // later.
            while (part instanceof CommandArgument && !required(part) && !takes(tokens, i, flags, positional)) {
                part = positional.poll();
            }
            // With no positional part left, the token is collected so that all surplus tokens are
            // reported together.
            if (part == null) {
                extra.add(token);
            } else if (part instanceof CommandArgument) {
                values.put(part, ImmutableList.of(token));
            } else {
                SubCommandPart subCommands = (SubCommandPart) part;
                // Entering a sub-command replaces the positional parts and flags with its own, so
                // parent parts still unfilled are no longer checked, and later flags must belong
                // to the sub-command.
                command = find(subCommands, token).orElseThrow(() -> new NoSuchCommandException(
                        "Unknown sub-command: " + token + " (choices: " + choices(subCommands) + ")", usage(path)));
                path.add(command);
                positional = positionalParts(command);
                flags = flags(command);
            }
        }
        if (!extra.isEmpty()) {
            throw new UsageException("Too many arguments: " + String.join(" ", extra), usage(path));
        }
        // Only the parts still queued for the last command entered are checked; optional ones are
        // left to their defaults.
        for (CommandPart part : positional) {
            if (part instanceof CommandArgument argument && required(part)) {
                throw new UsageException("Missing argument: " + argument.getArgumentName().key(), usage(path));
            } else if (part instanceof SubCommandPart subCommands && subCommands.isRequired()) {
                throw new UsageException("Missing sub-command (choices: " + choices(subCommands) + ")", usage(path));
            }
        }
        return new Parameters(ImmutableList.copyOf(path), values, context, this);
    }

    private static Deque<CommandPart> positionalParts(Command command) {
        // Keeps argument and sub-command parts in declaration order; flags go to the separate map
        // instead.
        return command.getParts().stream()
                .filter(part -> part instanceof CommandArgument || part instanceof SubCommandPart)
                .collect(Collectors.toCollection(ArrayDeque::new));
    }

    private static Map<Character, CommandPart> flags(Command command) {
        // Flag letters are the keys, so two flags with the same letter leave only the later one.
        Map<Character, CommandPart> flags = new HashMap<>();
        for (CommandPart part : command.getParts()) {
            if (part instanceof NoArgCommandFlag flag) {
                flags.put(flag.getName(), flag);
            } else if (part instanceof ArgAcceptingCommandFlag flag) {
                flags.put(flag.getName(), flag);
            }
        }
        return flags;
    }

    /** How many values a token of flags such as {@code -eb} takes; -1 when it is no such token. */
    private static int flagValues(String token, Map<Character, CommandPart> flags) {
        // A lone "-" or a token not starting with a dash is not a flag group.
        if (token.length() < 2 || token.charAt(0) != '-') {
            return -1;
        }
        int count = 0;
        for (char c : token.substring(1).toCharArray()) {
            if (!flags.containsKey(c)) {
                return -1;
            }
            // Example: with e a flag without value and b a flag taking one, both -eb and -be give
            // 1.
            count += flags.get(c) instanceof ArgAcceptingCommandFlag ? 1 : 0;
        }
        return count;
    }

    /** Whether an optional argument takes the token at {@code from}, given the positional parts after it. */
    private static boolean takes(List<String> tokens, int from, Map<Character, CommandPart> flags,
            Collection<CommandPart> rest) {
        // left counts the positional tokens from from onward, skipping flag groups and the values
        // they take; e.g. tokens 2 -p 3 a, with -p taking a value, give left 2.
        int left = 0;
        for (int i = from; i < tokens.size(); i++) {
            int flagValues = flagValues(tokens.get(i), flags);
            left += flagValues < 0 ? 1 : 0;
            i += Math.max(flagValues, 0);
        }
        String token = tokens.get(from);
        // Takes the token only if more positional tokens remain than required parts after it, and
        // the token is no sub-command name there; e.g. optional page then required name with
        // tokens a gives 1 > 1, false, so a goes to name, while 2 a gives 2 > 1 and page takes 2.
        return left > rest.stream().filter(CommandManager::required).count()
                && rest.stream().noneMatch(part -> part instanceof SubCommandPart s && find(s, token).isPresent());
    }

    /**
     * Serves both as the parameters handed to the action and as the parse result; values is
     * parse's identity map, so valuesOf finds only the exact part instances of the parsed
     * commands.
     */
    private record Parameters(ImmutableList<Command> path, Map<CommandPart, ImmutableList<String>> values,
            InjectedValueAccess context, ArgumentConverterAccess converters)
            implements CommandParameters, CommandParseResult {

        @Override
        public Optional<ImmutableList<String>> valuesOf(CommandPart part) {
            // A part never given yields empty; a flag without value yields an empty list.
            return Optional.ofNullable(values.get(part));
        }

        @Override
        public ArgumentConverterAccess getConverters() {
            return converters;
        }

        @Override
        public CommandParseResult getParseResult() {
            // The record is its own parse result, so getExecutionPath reads the same path.
            return this;
        }

        @Override
        public ImmutableList<Command> getExecutionPath() {
            return path;
        }

        @Override
        public <T> Optional<T> injectedValue(Key<T> key) {
            // Injected values come from the context passed to execute.
            return context.injectedValue(key);
        }
    }
}
