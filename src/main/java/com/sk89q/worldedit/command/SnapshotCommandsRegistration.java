/*
 * Registers five snapshot subcommands (list, use, sel, before, after) with a piston CommandManager
 * and turns each parsed call into a call on a SnapshotCommands instance. The builder-style setters
 * store the collaborators, and build() then declares each command's name, description, argument
 * parts and permission condition. At run time, each cmd$ method looks up the matching reflected
 * SnapshotCommands method and tells the listeners before the call. It then reads the injected and
 * parsed values through the extract$ helpers and invokes the container. Finally it reports success
 * or the thrown exception to the listeners. The same part objects are used to declare the syntax
 * in build() and to read values back, which ties parsing and extraction together.
 */
package com.sk89q.worldedit.command;

import com.google.common.collect.ImmutableList;
import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.command.util.CommandPermissionsConditionGenerator;
import com.sk89q.worldedit.extension.platform.Actor;
import com.sk89q.worldedit.util.formatting.text.TextComponent;
import com.sk89q.worldedit.util.formatting.text.TranslatableComponent;
import com.sk89q.worldedit.world.World;

import java.io.IOException;
import java.lang.reflect.Method;
import java.time.ZonedDateTime;
import java.util.Collection;

import org.galnetec.piston.Command;
import org.galnetec.piston.CommandManager;
import org.galnetec.piston.CommandParameters;
import org.galnetec.piston.gen.CommandCallListener;
import org.galnetec.piston.gen.CommandRegistration;
import org.galnetec.piston.inject.Key;
import org.galnetec.piston.internal.RegistrationUtil;
import org.galnetec.piston.part.ArgAcceptingCommandFlag;
import org.galnetec.piston.part.CommandArgument;
import org.galnetec.piston.part.CommandParts;

public final class SnapshotCommandsRegistration implements CommandRegistration<SnapshotCommands>,
        CommandPermissionsConditionGenerator.Registration {
    /**
     * Type keys used both to declare which type an argument converts to and to look up injected
     * values in CommandParameters.
     */
    private static final Key<Integer> integer_Key = Key.of(Integer.class);
    private static final Key<String> string_Key = Key.of(String.class);
    private static final Key<ZonedDateTime> zonedDateTime_Key = Key.of(ZonedDateTime.class);
    private static final Key<Actor> actor_Key = Key.of(Actor.class);
    private static final Key<World> world_Key = Key.of(World.class);
    private static final Key<LocalSession> localSession_Key = Key.of(LocalSession.class);

    /**
     * Set through commandManager(); build() dereferences it, so it must be set before build()
     * runs.
     */
    private CommandManager commandManager;

    /**
     * Read only when a command runs, through the bound this::cmd$ method references, not during
     * build().
     */
    private SnapshotCommands containerInstance;

    /**
     * Used in build() to derive each command's condition from its reflected method, so it must be
     * set before build().
     */
    private CommandPermissionsConditionGenerator commandPermissionsConditionGenerator;

    private ImmutableList<CommandCallListener> listeners;

    /**
     * Optional -p flag that takes one integer argument. Its default of "1" means that omitting the
     * flag still yields a value, so extract$page always has something to convert, for example page
     * 1.
     */
    private final ArgAcceptingCommandFlag pagePart = CommandParts.flag('p',
            TextComponent.of("Page of results to return"))
            .withRequiredArg()
            .argNamed(TranslatableComponent.of("page"))
            .defaultsTo(ImmutableList.of("1"))
            .ofTypes(ImmutableList.of(integer_Key)).build();

    /**
     * Positional string argument for use; its default is an empty list rather than a value.
     */
    private final CommandArgument namePart = CommandParts.arg(TranslatableComponent.of("name"),
            TextComponent.of("Snapshot to use")).defaultsTo(ImmutableList.of())
            .ofTypes(ImmutableList.of(string_Key)).build();

    private final CommandArgument indexPart = CommandParts.arg(TranslatableComponent.of("index"),
            TextComponent.of("The list ID to select")).defaultsTo(ImmutableList.of())
            .ofTypes(ImmutableList.of(integer_Key)).build();

    /**
     * Argument for before; it converts to ZonedDateTime via zonedDateTime_Key.
     */
    private final CommandArgument datePart = CommandParts.arg(TranslatableComponent.of("date"),
            TextComponent.of("The date before which to search for snapshots")).defaultsTo(ImmutableList.of())
            .ofTypes(ImmutableList.of(zonedDateTime_Key)).build();

    /**
     * Shares the label "date" with datePart but has its own description. It is attached only to
     * after, while datePart is attached only to before.
     */
    private final CommandArgument datePart2 = CommandParts.arg(TranslatableComponent.of("date"),
            TextComponent.of("The date after which to search for snapshots")).defaultsTo(ImmutableList.of())
            .ofTypes(ImmutableList.of(zonedDateTime_Key)).build();

    /**
     * Starts listeners as an empty list so the listener calls in the cmd$ methods work even if
     * listeners() is never called.
     */
    private SnapshotCommandsRegistration() {
        this.listeners = ImmutableList.of();
    }

    public static SnapshotCommandsRegistration builder() {
        return new SnapshotCommandsRegistration();
    }

    @Override
    public SnapshotCommandsRegistration commandManager(CommandManager commandManager) {
        this.commandManager = commandManager;
        return this;
    }

    @Override
    public SnapshotCommandsRegistration containerInstance(SnapshotCommands containerInstance) {
        this.containerInstance = containerInstance;
        return this;
    }

    @Override
    public SnapshotCommandsRegistration commandPermissionsConditionGenerator(
            CommandPermissionsConditionGenerator gen) {
        this.commandPermissionsConditionGenerator = gen;
        return this;
    }

    @Override
    public SnapshotCommandsRegistration listeners(
            Collection<CommandCallListener> listeners) {
        // Guava copies the collection, so later changes to the caller's collection do not reach
        // registered commands; a null collection or null element makes copyOf throw.
        this.listeners = ImmutableList.copyOf(listeners);
        return this;
    }

    @Override
    public void build() {
        // Each registration lambda configures the builder for one command. The actions are method
        // references bound to this object, so they read the fields when a command runs.
        this.commandManager.register("list", b -> {
            b.aliases(ImmutableList.of());
            b.description(TextComponent.of("List snapshots"));
            b.parts(ImmutableList.of(this.pagePart));
            b.action(this::cmd$list);
            // The parameter types must match the declaration of SnapshotCommands.list exactly,
            // since the condition is generated from this reflected method.
            Method commandMethod = RegistrationUtil.getCommandMethod(
                    SnapshotCommands.class, "list",
                    Actor.class, World.class, int.class);
            Command.Condition condition = commandPermissionsConditionGenerator
                    .generateCondition(commandMethod);
            b.condition(condition);
        });
        this.commandManager.register("use", b -> {
            b.aliases(ImmutableList.of());
            b.description(TextComponent.of("Choose a snapshot to use"));
            b.parts(ImmutableList.of(this.namePart));
            b.action(this::cmd$use);
            Method commandMethod = RegistrationUtil.getCommandMethod(
                    SnapshotCommands.class, "use",
                    Actor.class, World.class, LocalSession.class, String.class);
            Command.Condition condition = commandPermissionsConditionGenerator
                    .generateCondition(commandMethod);
            b.condition(condition);
        });
        this.commandManager.register("sel", b -> {
            b.aliases(ImmutableList.of());
            b.description(TextComponent.of("Choose the snapshot based on the list id"));
            b.parts(ImmutableList.of(this.indexPart));
            b.action(this::cmd$sel);
            Method commandMethod = RegistrationUtil.getCommandMethod(
                    SnapshotCommands.class, "sel",
                    Actor.class, World.class, LocalSession.class, int.class);
            Command.Condition condition = commandPermissionsConditionGenerator
                    .generateCondition(commandMethod);
            b.condition(condition);
        });
        this.commandManager.register("before", b -> {
            b.aliases(ImmutableList.of());
            b.description(TextComponent.of("Choose the first snapshot that occurred before the given date"));
            b.parts(ImmutableList.of(this.datePart));
            b.action(this::cmd$before);
            Method commandMethod = RegistrationUtil.getCommandMethod(
                    SnapshotCommands.class, "before",
                    Actor.class, World.class, LocalSession.class, ZonedDateTime.class);
            Command.Condition condition = commandPermissionsConditionGenerator
                    .generateCondition(commandMethod);
            b.condition(condition);
        });
        this.commandManager.register("after", b -> {
            b.aliases(ImmutableList.of());
            b.description(TextComponent.of("Choose the first snapshot that occurred after the given date"));
            b.parts(ImmutableList.of(this.datePart2));
            b.action(this::cmd$after);
            Method commandMethod = RegistrationUtil.getCommandMethod(
                    SnapshotCommands.class, "after",
                    Actor.class, World.class, LocalSession.class, ZonedDateTime.class);
            Command.Condition condition = commandPermissionsConditionGenerator
                    .generateCondition(commandMethod);
            b.condition(condition);
        });
    }

    /**
     * Every cmd$ method follows the same steps: look up the method, notify listeners, call the
     * container with the extracted values, then report the result or the failure.
     */
    private int cmd$list(CommandParameters parameters) throws WorldEditException,
            IOException {
        Method cmdMethod = RegistrationUtil.getCommandMethod(SnapshotCommands.class, "list", Actor.class, World.class, int.class);
        RegistrationUtil.listenersBeforeCall(this.listeners, cmdMethod,
                parameters);
        try {
            // Arguments are extracted inside the try, so a missing injected value or a failed
            // conversion is also reported through listenersAfterThrow.
            this.containerInstance.list(this.extract$actor(parameters), this.extract$world(parameters), this.extract$page(parameters));
            // The command returns 1 whenever the container call completes without throwing; the
            // container's own outcome is not reflected here.
            int result = 1;
            RegistrationUtil.listenersAfterCall(this.listeners, cmdMethod,
                    parameters);
            return result;
        } catch (Throwable t) {
            RegistrationUtil.listenersAfterThrow(this.listeners, cmdMethod,
                    parameters, t);
            throw t;
        }
    }

    private int cmd$use(CommandParameters parameters) throws IOException {
        // The reflected signature includes LocalSession, matching the four values passed to use
        // below.
        Method cmdMethod = RegistrationUtil.getCommandMethod(SnapshotCommands.class, "use", Actor.class, World.class, LocalSession.class, String.class);
        RegistrationUtil.listenersBeforeCall(this.listeners, cmdMethod,
                parameters);
        try {
            // extract$name reads namePart, the only part registered for use.
            this.containerInstance.use(this.extract$actor(parameters), this.extract$world(parameters), this.extract$session(parameters), this.extract$name(parameters));
            int result = 1;
            RegistrationUtil.listenersAfterCall(this.listeners, cmdMethod,
                    parameters);
            return result;
        } catch (Throwable t) {
            RegistrationUtil.listenersAfterThrow(this.listeners, cmdMethod,
                    parameters, t);
            throw t;
        }
    }

    private int cmd$sel(CommandParameters parameters) throws IOException {
        // The int parameter type must match SnapshotCommands.sel for the lookup to find it.
        Method cmdMethod = RegistrationUtil.getCommandMethod(SnapshotCommands.class, "sel", Actor.class, World.class, LocalSession.class, int.class);
        RegistrationUtil.listenersBeforeCall(this.listeners, cmdMethod,
                parameters);
        try {
            // extract$index returns int, so the parsed Integer is unboxed here.
            this.containerInstance.sel(this.extract$actor(parameters), this.extract$world(parameters), this.extract$session(parameters), this.extract$index(parameters));
            int result = 1;
            RegistrationUtil.listenersAfterCall(this.listeners, cmdMethod,
                    parameters);
            return result;
        } catch (Throwable t) {
            RegistrationUtil.listenersAfterThrow(this.listeners, cmdMethod,
                    parameters, t);
            throw t;
        }
    }

    private int cmd$before(CommandParameters parameters) throws IOException {
        Method cmdMethod = RegistrationUtil.getCommandMethod(SnapshotCommands.class, "before", Actor.class, World.class, LocalSession.class, ZonedDateTime.class);
        RegistrationUtil.listenersBeforeCall(this.listeners, cmdMethod,
                parameters);
        try {
            // Uses datePart through extract$date; after uses the separate datePart2.
            this.containerInstance.before(this.extract$actor(parameters), this.extract$world(parameters), this.extract$session(parameters), this.extract$date(parameters));
            int result = 1;
            RegistrationUtil.listenersAfterCall(this.listeners, cmdMethod,
                    parameters);
            return result;
        } catch (Throwable t) {
            RegistrationUtil.listenersAfterThrow(this.listeners, cmdMethod,
                    parameters, t);
            throw t;
        }
    }

    private int cmd$after(CommandParameters parameters) throws IOException {
        Method cmdMethod = RegistrationUtil.getCommandMethod(SnapshotCommands.class, "after", Actor.class, World.class, LocalSession.class, ZonedDateTime.class);
        RegistrationUtil.listenersBeforeCall(this.listeners, cmdMethod,
                parameters);
        try {
            // extract$date2 reads datePart2, the part registered only for after.
            this.containerInstance.after(this.extract$actor(parameters), this.extract$world(parameters), this.extract$session(parameters), this.extract$date2(parameters));
            int result = 1;
            RegistrationUtil.listenersAfterCall(this.listeners, cmdMethod,
                    parameters);
            return result;
        } catch (Throwable t) {
            RegistrationUtil.listenersAfterThrow(this.listeners, cmdMethod,
                    parameters, t);
            throw t;
        }
    }

    /**
     * The Actor comes from injected values, not from typed arguments. requireOptional receives the
     * key and the label "actor" along with the looked-up value.
     */
    private Actor extract$actor(CommandParameters parameters) {
        return RegistrationUtil.requireOptional(actor_Key, "actor", parameters.injectedValue(actor_Key));
    }

    /**
     * The World is read the same way as the actor, from injected values labelled "world".
     */
    private World extract$world(CommandParameters parameters) {
        return RegistrationUtil.requireOptional(world_Key, "world", parameters.injectedValue(world_Key));
    }

    /**
     * The flag's "1" default makes a value available when -p is omitted. asSingle returns an
     * Integer that is unboxed to int.
     */
    private int extract$page(CommandParameters parameters) {
        return pagePart.value(parameters).asSingle(integer_Key);
    }

    private LocalSession extract$session(CommandParameters parameters) {
        // The LocalSession is an injected value labelled "session". It is used by use, sel, before
        // and after, but not by list.
        return RegistrationUtil.requireOptional(localSession_Key, "session", parameters.injectedValue(localSession_Key));
    }

    private String extract$name(CommandParameters parameters) {
        return namePart.value(parameters).asSingle(string_Key);
    }

    private int extract$index(CommandParameters parameters) {
        // If the parsed Integer were null, unboxing to int would throw a NullPointerException.
        return indexPart.value(parameters).asSingle(integer_Key);
    }

    private ZonedDateTime extract$date(CommandParameters parameters) {
        return datePart.value(parameters).asSingle(zonedDateTime_Key);
    }

    private ZonedDateTime extract$date2(CommandParameters parameters) {
        // Separate from extract$date because after declares its own part, datePart2.
        return datePart2.value(parameters).asSingle(zonedDateTime_Key);
    }
}
