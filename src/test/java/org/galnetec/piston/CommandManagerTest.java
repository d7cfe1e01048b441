package org.galnetec.piston;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.ImmutableList;
import com.sk89q.worldedit.util.formatting.text.TextComponent;
import com.sk89q.worldedit.util.formatting.text.TranslatableComponent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.galnetec.piston.exception.ConditionFailedException;
import org.galnetec.piston.exception.ConversionFailedException;
import org.galnetec.piston.exception.NoSuchCommandException;
import org.galnetec.piston.exception.UsageException;
import org.galnetec.piston.inject.InjectedValueStore;
import org.galnetec.piston.inject.Key;
import org.galnetec.piston.part.ArgAcceptingCommandFlag;
import org.galnetec.piston.part.CommandArgument;
import org.galnetec.piston.part.CommandParts;
import org.galnetec.piston.part.NoArgCommandFlag;
import org.galnetec.piston.part.SubCommandPart;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Registers a flagged copy command and a brush command with sub-commands, runs token lists through
 * the manager, and checks what the actions recorded or which exception was thrown. Actions push
 * their parsed values into seen through record, and run clears it first, so each call returns only
 * its own values. The registration before each test gives each test fresh commands, and context
 * holds the injected values that conditions read.
 */
class CommandManagerTest {

    private static final Key<Integer> INT = Key.of(Integer.class);
    private static final Key<String> STRING = Key.of(String.class);
    /**
     * Read by the copy command's condition; while it is absent the condition passes.
     */
    private static final Key<Boolean> ALLOWED = Key.of(Boolean.class);

    private final NoArgCommandFlag entities = CommandParts.flag('e', TextComponent.of("Entities")).build();
    private final NoArgCommandFlag biomes = CommandParts.flag('b', TextComponent.of("Biomes")).build();
    /**
     * The page flag takes a value read as an integer and falls back to 1 when left out.
     */
    private final ArgAcceptingCommandFlag page = CommandParts.flag('p', TextComponent.of("Page"))
            .withRequiredArg().argNamed(TranslatableComponent.of("page"))
            .defaultsTo(ImmutableList.of("1")).ofTypes(ImmutableList.of(INT)).build();
    /**
     * size has no default and must be given; label's default is an empty string, yet the action
     * reads null when it is left out.
     */
    private final CommandArgument size = arg("size", ImmutableList.of(), INT);
    private final CommandArgument label = arg("label", ImmutableList.of(""), STRING);
    private final CommandArgument shape = arg("shape", ImmutableList.of("sphere"), STRING);
    private final CommandArgument pattern = arg("pattern", ImmutableList.of(), STRING);
    /**
     * A sub-command that records only its name, shared by brush and tool.
     */
    private final Command list = Command.builder("ls").action(p -> record("ls")).build();

    private final CommandManager manager = new CommandManager();
    private final InjectedValueStore context = new InjectedValueStore();
    private final List<Object> seen = new ArrayList<>();

    /**
     * Builds a positional argument whose name and description are both the given name.
     */
    private static CommandArgument arg(String name, ImmutableList<String> defaults, Key<?> type) {
        return CommandParts.arg(TranslatableComponent.of(name), TextComponent.of(name))
                .defaultsTo(defaults).ofTypes(ImmutableList.of(type)).build();
    }

    @BeforeEach
    void register() {
        manager.register("copy", b -> {
            b.parts(ImmutableList.of(entities, biomes, page, size, label));
            // Records both flags, the page, size and label in this order, so a run's list maps
            // onto those five values.
            b.action(p -> record(entities.in(p), biomes.in(p), page.value(p).asSingle(INT),
                    size.value(p).asSingle(INT), label.value(p).asSingle(STRING)));
            // Reads ALLOWED from the injected store and allows the command when nothing was
            // injected.
            b.condition(c -> c.injectedValue(ALLOWED).orElse(true));
        });
        // set reads size and shape though only pattern is its own part, relying on sub-commands
        // seeing their parent's parsed parts.
        Command set = Command.builder("set").addPart(pattern)
                .action(p -> record(size.value(p).asSingle(INT), shape.value(p).asSingle(STRING),
                        pattern.value(p).asSingle(STRING)))
                .build();
        manager.register("brush", b -> {
            b.aliases(ImmutableList.of("br"));
            // shape defaults to sphere, so a token after size that names a sub-command is taken as
            // the sub-command.
            b.addParts(size, shape, SubCommandPart.builder(TranslatableComponent.of("action"), TextComponent.of("Action"))
                    .withCommands(ImmutableList.of(set, list)).required().build());
            // Records nothing, so only the chosen sub-command's values appear.
            b.action(p -> 0);
        });
    }

    private int record(Object... values) {
        seen.addAll(Arrays.asList(values));
        return 1;
    }

    private List<Object> run(String... tokens) throws Exception {
        seen.clear();
        // Passes tokens already split; tokenize is checked on its own.
        manager.execute(context, List.of(tokens));
        return seen;
    }

    @Test
    void flagsAndArguments() throws Exception {
        // -eb sets both flags in one token; page defaults to 1 and the unset label reads null.
        assertEquals(Arrays.asList(true, true, 1, 5, null), run("copy", "-eb", "5"));
        // Flags may follow the positionals, and the single token "my tag" fills label.
        assertEquals(Arrays.asList(false, true, 2, 5, "my tag"), run("copy", "5", "my tag", "-p", "2", "-b"));
        // -90 is read as a negative size, not as flags.
        assertEquals(Arrays.asList(false, false, 1, -90, null), run("copy", "-90"));
        // Extra spaces are dropped and a quoted phrase becomes one token without its quotes.
        assertEquals(List.of("copy", "5", "my tag"), CommandManager.tokenize(" copy  5 \"my tag\""));
    }

    @Test
    void subCommandsSeeTheirParentsParts() throws Exception {
        assertEquals(List.of(3, "sphere", "stone"), run("brush", "3", "set", "stone"));
        // The br alias works, and cube fills shape before the sub-command name.
        assertEquals(List.of(3, "cube", "stone"), run("br", "3", "cube", "set", "stone"));
        // ls ignores the parent's values and records only its name.
        assertEquals(List.of("ls"), run("brush", "3", "ls"));
    }

    @Test
    void optionalSubCommandMayBeLeftOut() throws Exception {
        // Without required the sub-command part is optional, so tool alone runs its own action.
        manager.register("tool", b -> b.addPart(SubCommandPart.builder(TranslatableComponent.of("action"),
                TextComponent.of("Action")).withCommands(ImmutableList.of(list)).build()).action(p -> record("tool")));
        assertEquals(List.of("tool"), run("tool"));
        assertEquals(List.of("ls"), run("tool", "ls"));
    }

    @Test
    void failedConditionStopsTheAction() {
        // The injected supplier makes the copy condition fail.
        context.injectValue(ALLOWED, () -> false);
        assertThrows(ConditionFailedException.class, () -> run("copy", "5"));
        // The action never ran.
        assertTrue(seen.isEmpty());
    }

    @Test
    void errors() {
        assertEquals("Unknown command: nope", assertThrows(NoSuchCommandException.class, () -> run("nope")).getMessage());
        // An unknown sub-command name is answered with the choices joined by |.
        assertTrue(assertThrows(NoSuchCommandException.class, () -> run("brush", "3", "paint"))
                .getMessage().contains("set|ls"));
        // -e alone leaves size, which has no default, missing.
        assertEquals("Missing argument: size", assertThrows(UsageException.class, () -> run("copy", "-e")).getMessage());
        // size takes 1 and label takes a, so b and c are left over.
        assertEquals("Too many arguments: b c",
                assertThrows(UsageException.class, () -> run("copy", "1", "a", "b", "c")).getMessage());
        ConversionFailedException e = assertThrows(ConversionFailedException.class, () -> run("copy", "-p", "two", "1"));
        // The message quotes the token and the flag's argument name.
        assertEquals("'two' is not a valid page: not a whole number", e.getMessage());
        // Usage lists flags first, values in angle brackets, and arguments with a default, such as
        // label, in square brackets.
        assertEquals("/copy [-e] [-b] [-p <page>] <size> [label]", e.getUsage());
    }
}
