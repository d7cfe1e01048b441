/*
 * Registers four biome commands, "biomelist" (alias "biomels"), "biomeinfo", "/setbiome" and
 * "/replacebiome", with a CommandManager, each guarded by a permission condition generated from
 * the matching BiomeCommands method. After builder() and the fluent setters supply the manager,
 * container, condition generator and listeners, build() attaches flags, arguments and an action to
 * every command. When a command runs, its action resolves the target Method and tells listeners
 * before the call. It then gathers injected context values (actor, world, session, edit session)
 * and parsed flags or arguments through the extract methods, invokes the container, and reports
 * completion or the thrown exception to the listeners. The parts are fields shared between build()
 * and the extract methods, so each value is read back from the same part object it was declared
 * with.
 */
package com.sk89q.worldedit.command;

import com.google.common.collect.ImmutableList;
import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.command.util.CommandPermissionsConditionGenerator;
import com.sk89q.worldedit.extension.platform.Actor;
import com.sk89q.worldedit.function.mask.Mask;
import com.sk89q.worldedit.util.formatting.text.TextComponent;
import com.sk89q.worldedit.util.formatting.text.TranslatableComponent;
import com.sk89q.worldedit.world.World;
import com.sk89q.worldedit.world.biome.BiomeType;

import java.lang.reflect.Method;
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
import org.galnetec.piston.part.NoArgCommandFlag;

public final class BiomeCommandsRegistration
        implements CommandRegistration<BiomeCommands>,
        CommandPermissionsConditionGenerator.Registration {

    /**
     * Converts the page flag's argument; extract$page then unboxes the result to int.
     */
    private static final Key<Integer> integer_Key = Key.of(Integer.class);

    private static final Key<BiomeType> biomeType_Key = Key.of(BiomeType.class);

    private static final Key<Mask> mask_Key = Key.of(Mask.class);

    private static final Key<Actor> actor_Key = Key.of(Actor.class);

    private static final Key<World> world_Key = Key.of(World.class);

    private static final Key<LocalSession> localSession_Key = Key.of(LocalSession.class);

    private static final Key<EditSession> editSession_Key = Key.of(EditSession.class);

    /**
     * Must be set before build(), which dereferences it for every registration.
     */
    private CommandManager commandManager;

    /**
     * Read only when a command runs, so it must be set before the first invocation.
     */
    private BiomeCommands containerInstance;

    /**
     * Used in build() for all four commands, so it must be set before build().
     */
    private CommandPermissionsConditionGenerator commandPermissionsConditionGenerator;

    /**
     * Empty by default so actions can notify listeners without listeners() being called; the
     * setter copies the collection it is given.
     */
    private ImmutableList<CommandCallListener> listeners = ImmutableList.of();

    /**
     * Takes a required value named page; if -p is absent the text "1" is converted, so "biomelist"
     * yields page 1 while "biomelist -p 3" yields 3.
     */
    private final ArgAcceptingCommandFlag pagePart = CommandParts.flag(
        'p',
        TextComponent.of("Page number.")
    ).withRequiredArg().argNamed(TranslatableComponent.of("page")).defaultsTo(ImmutableList.of("1")).ofTypes(ImmutableList.of(integer_Key)).build();

    private final NoArgCommandFlag useLineOfSightPart = CommandParts.flag(
        't',
        TextComponent.of("Use the block you are looking at.")
    ).build();

    /**
     * The letter 'p' is also used by pagePart and atPositionPart; this works because each
     * command's parts list holds at most one of them, so no command sees two -p flags.
     */
    private final NoArgCommandFlag usePositionPart = CommandParts.flag(
        'p',
        TextComponent.of("Use the block you are currently in.")
    ).build();

    private final CommandArgument targetPart = CommandParts.arg(
        TranslatableComponent.of("target"),
        TextComponent.of("Biome type.")
    ).defaultsTo(ImmutableList.of()).ofTypes(ImmutableList.of(biomeType_Key)).build();

    /**
     * Shared by /setbiome and /replacebiome, and extract$atPosition reads it for both commands.
     */
    private final NoArgCommandFlag atPositionPart = CommandParts.flag(
        'p',
        TextComponent.of("Use your current position")
    ).build();

    private final CommandArgument fromPart = CommandParts.arg(
        TranslatableComponent.of("from"),
        TextComponent.of("The mask representing where to replace biomes")
    ).defaultsTo(ImmutableList.of()).ofTypes(ImmutableList.of(mask_Key)).build();

    /**
     * A separate part from targetPart with the same name but its own description, so the help for
     * /replacebiome shows "Biome type to set".
     */
    private final CommandArgument targetPart2 = CommandParts.arg(
        TranslatableComponent.of("target"),
        TextComponent.of("Biome type to set")
    ).defaultsTo(ImmutableList.of()).ofTypes(ImmutableList.of(biomeType_Key)).build();

    private BiomeCommandsRegistration() {
    }

    public static BiomeCommandsRegistration builder() {
        return new BiomeCommandsRegistration();
    }

    @Override
    public BiomeCommandsRegistration commandManager(CommandManager commandManager) {
        this.commandManager = commandManager;
        return this;
    }

    @Override
    public BiomeCommandsRegistration containerInstance(BiomeCommands containerInstance) {
        this.containerInstance = containerInstance;
        return this;
    }

    @Override
    public BiomeCommandsRegistration commandPermissionsConditionGenerator(CommandPermissionsConditionGenerator commandPermissionsConditionGenerator) {
        this.commandPermissionsConditionGenerator = commandPermissionsConditionGenerator;
        return this;
    }

    @Override
    public BiomeCommandsRegistration listeners(Collection<CommandCallListener> listeners) {
        this.listeners = ImmutableList.copyOf(listeners);
        return this;
    }

    @Override
    public void build() {
        // Command names are passed verbatim, including the leading slash on the last two, and
        // registration runs in the order biomelist, biomeinfo, /setbiome, /replacebiome.
        this
            .commandManager
            .register("biomelist",
                b -> {
                    b.aliases(ImmutableList.of("biomels"));
                    b.description(TextComponent.of("Gets all biomes available."));
                    b.parts(ImmutableList.of(pagePart));
                    b.action(this::cmd$biomelist);
                    // The condition lookup uses the container's method name "biomeList", which
                    // differs from the registered name, and its exact parameter types; int.class
                    // must match the primitive page parameter.
                    Method commandMethod = RegistrationUtil.getCommandMethod(BiomeCommands.class, "biomeList", Actor.class, int.class);
                    Command.Condition condition = this.commandPermissionsConditionGenerator.generateCondition(commandMethod);
                    b.condition(condition);
                });
        this
            .commandManager
            .register("biomeinfo",
                b -> {
                    b.aliases(ImmutableList.of());
                    b.description(TextComponent.of("Get the biome of the targeted block."));
                    b.footer(TextComponent.of("By default, uses all blocks in your selection."));
                    b.parts(ImmutableList.of(useLineOfSightPart, usePositionPart));
                    b.action(this::cmd$biomeinfo);
                    // biomeInfo's two boolean parameters are the -t and -p flags, in the same
                    // order as this command's parts list.
                    Method commandMethod = RegistrationUtil.getCommandMethod(BiomeCommands.class, "biomeInfo", Actor.class, World.class, LocalSession.class, boolean.class, boolean.class);
                    Command.Condition condition = this.commandPermissionsConditionGenerator.generateCondition(commandMethod);
                    b.condition(condition);
                });
        this
            .commandManager
            .register("/setbiome",
                b -> {
                    b.aliases(ImmutableList.of());
                    b.description(TextComponent.of("Sets the biome of your current block or region."));
                    b.footer(TextComponent.of("By default, uses all the blocks in your selection"));
                    b.parts(ImmutableList.of(targetPart, atPositionPart));
                    b.action(this::cmd$_setbiome);
                    Method commandMethod = RegistrationUtil.getCommandMethod(BiomeCommands.class, "setBiome", Actor.class, World.class, LocalSession.class, EditSession.class, BiomeType.class, boolean.class);
                    Command.Condition condition = this.commandPermissionsConditionGenerator.generateCondition(commandMethod);
                    b.condition(condition);
                });
        this
            .commandManager
            .register("/replacebiome",
                b -> {
                    b.aliases(ImmutableList.of());
                    b.description(TextComponent.of("Replaces the biome of your current block or region."));
                    b.footer(TextComponent.of("By default, uses all the blocks in your selection"));
                    // Parts are declared as the mask, then the target biome, then the -p flag;
                    // positional input is matched in that order.
                    b.parts(ImmutableList.of(fromPart, targetPart2, atPositionPart));
                    b.action(this::cmd$_replacebiome);
                    Method commandMethod = RegistrationUtil.getCommandMethod(BiomeCommands.class, "replaceBiome", Actor.class, World.class, LocalSession.class, EditSession.class, Mask.class, BiomeType.class, boolean.class);
                    Command.Condition condition = this.commandPermissionsConditionGenerator.generateCondition(commandMethod);
                    b.condition(condition);
                });
    }

    /**
     * Declares no checked exception, so the rethrow at the end compiles only while biomeList
     * throws none.
     */
    private int cmd$biomelist(CommandParameters parameters) {
        Method cmdMethod = RegistrationUtil.getCommandMethod(BiomeCommands.class, "biomeList", Actor.class, int.class);
        RegistrationUtil.listenersBeforeCall(listeners, cmdMethod, parameters);
        try {
            // The page is converted inside the try, so a bad -p value is reported to the listeners
            // as a throw.
            this.containerInstance.biomeList(extract$actor(parameters), extract$page(parameters));
            int result = 1;
            RegistrationUtil.listenersAfterCall(listeners, cmdMethod, parameters);
            return result;
        } catch (Throwable t) {
            // Listeners see the throwable before it propagates to the command manager.
            RegistrationUtil.listenersAfterThrow(listeners, cmdMethod, parameters, t);
            throw t;
        }
    }

    private int cmd$biomeinfo(CommandParameters parameters) throws WorldEditException {
        Method cmdMethod = RegistrationUtil.getCommandMethod(BiomeCommands.class, "biomeInfo", Actor.class, World.class, LocalSession.class, boolean.class, boolean.class);
        RegistrationUtil.listenersBeforeCall(listeners, cmdMethod, parameters);
        try {
            // The LocalSession is read under the name "session" by extract$session, though its key
            // is the same localSession_Key.
            this.containerInstance.biomeInfo(extract$actor(parameters), extract$world(parameters), extract$session(parameters), extract$useLineOfSight(parameters), extract$usePosition(parameters));
            int result = 1;
            RegistrationUtil.listenersAfterCall(listeners, cmdMethod, parameters);
            return result;
        } catch (Throwable t) {
            RegistrationUtil.listenersAfterThrow(listeners, cmdMethod, parameters, t);
            throw t;
        }
    }

    private int cmd$_setbiome(CommandParameters parameters) throws WorldEditException {
        Method cmdMethod = RegistrationUtil.getCommandMethod(BiomeCommands.class, "setBiome", Actor.class, World.class, LocalSession.class, EditSession.class, BiomeType.class, boolean.class);
        RegistrationUtil.listenersBeforeCall(listeners, cmdMethod, parameters);
        try {
            // extract$target reads targetPart, the part listed for /setbiome.
            this.containerInstance.setBiome(extract$actor(parameters), extract$world(parameters), extract$session(parameters), extract$editSession(parameters), extract$target(parameters), extract$atPosition(parameters));
            int result = 1;
            RegistrationUtil.listenersAfterCall(listeners, cmdMethod, parameters);
            return result;
        } catch (Throwable t) {
            RegistrationUtil.listenersAfterThrow(listeners, cmdMethod, parameters, t);
            throw t;
        }
    }

    private int cmd$_replacebiome(CommandParameters parameters) throws WorldEditException {
        Method cmdMethod = RegistrationUtil.getCommandMethod(BiomeCommands.class, "replaceBiome", Actor.class, World.class, LocalSession.class, EditSession.class, Mask.class, BiomeType.class, boolean.class);
        RegistrationUtil.listenersBeforeCall(listeners, cmdMethod, parameters);
        try {
            // Uses targetPart2 rather than targetPart, since targetPart2 is the part this command
            // declares.
            this.containerInstance.replaceBiome(extract$actor(parameters), extract$world(parameters), extract$session(parameters), extract$editSession(parameters), extract$from(parameters), extract$target2(parameters), extract$atPosition(parameters));
            // The result is always 1 once the container method returns normally.
            int result = 1;
            RegistrationUtil.listenersAfterCall(listeners, cmdMethod, parameters);
            return result;
        } catch (Throwable t) {
            RegistrationUtil.listenersAfterThrow(listeners, cmdMethod, parameters, t);
            throw t;
        }
    }

    private Actor extract$actor(CommandParameters parameters) {
        // Actor, World, LocalSession and EditSession all come from values injected into the call
        // context, not from parsed text; each is unwrapped by requireOptional with its key and a
        // name.
        return RegistrationUtil.requireOptional(actor_Key, "actor", parameters.injectedValue(actor_Key));
    }

    private int extract$page(CommandParameters parameters) {
        // asSingle yields an Integer that is auto-unboxed to int; the default "1" keeps a value
        // present when -p is omitted.
        return this.pagePart.value(parameters).asSingle(integer_Key);
    }

    private World extract$world(CommandParameters parameters) {
        return RegistrationUtil.requireOptional(world_Key, "world", parameters.injectedValue(world_Key));
    }

    private LocalSession extract$session(CommandParameters parameters) {
        return RegistrationUtil.requireOptional(localSession_Key, "session", parameters.injectedValue(localSession_Key));
    }

    private boolean extract$useLineOfSight(CommandParameters parameters) {
        // in() reports whether the flag appeared in the parsed input, so this is true only when -t
        // was given.
        return this.useLineOfSightPart.in(parameters);
    }

    private boolean extract$usePosition(CommandParameters parameters) {
        return this.usePositionPart.in(parameters);
    }

    private EditSession extract$editSession(CommandParameters parameters) {
        return RegistrationUtil.requireOptional(editSession_Key, "editSession", parameters.injectedValue(editSession_Key));
    }

    private BiomeType extract$target(CommandParameters parameters) {
        return this.targetPart.value(parameters).asSingle(biomeType_Key);
    }

    private boolean extract$atPosition(CommandParameters parameters) {
        return this.atPositionPart.in(parameters);
    }

    private Mask extract$from(CommandParameters parameters) {
        // Converts the parsed from text to a Mask through the converter bound to mask_Key.
        return this.fromPart.value(parameters).asSingle(mask_Key);
    }

    private BiomeType extract$target2(CommandParameters parameters) {
        return this.targetPart2.value(parameters).asSingle(biomeType_Key);
    }
}
