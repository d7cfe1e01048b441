/*
 * Wires the three brush-application commands "forest", "item" and "set" into a CommandManager and
 * routes each call to the matching method of an ApplyBrushCommands instance. A caller gets an
 * instance from builder(), supplies the manager, the container, the permissions condition
 * generator and optional listeners through the fluent setters, then calls build(). build()
 * registers each command with its argument parts and an action method reference. At run time each
 * action resolves the target Method and notifies listeners before the call. It then pulls injected
 * values and parsed arguments out of the CommandParameters through the extract methods, invokes
 * the container, and reports success or the thrown exception to the listeners.
 */
package com.sk89q.worldedit.command;

import com.google.common.collect.ImmutableList;
import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.blocks.BaseItem;
import com.sk89q.worldedit.command.util.CommandPermissionsConditionGenerator;
import com.sk89q.worldedit.entity.Player;
import com.sk89q.worldedit.function.pattern.Pattern;
import com.sk89q.worldedit.util.Direction;
import com.sk89q.worldedit.util.formatting.text.TextComponent;
import com.sk89q.worldedit.util.formatting.text.TranslatableComponent;
import com.sk89q.worldedit.world.generation.TreeType;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Collection;

import org.galnetec.piston.Command;
import org.galnetec.piston.CommandManager;
import org.galnetec.piston.CommandParameters;
import org.galnetec.piston.gen.CommandCallListener;
import org.galnetec.piston.gen.CommandRegistration;
import org.galnetec.piston.inject.Key;
import org.galnetec.piston.internal.RegistrationUtil;
import org.galnetec.piston.part.CommandArgument;
import org.galnetec.piston.part.CommandParts;

public final class ApplyBrushCommandsRegistration
        implements CommandRegistration<ApplyBrushCommands>,
        CommandPermissionsConditionGenerator.Registration {

    /**
     * Each key pairs a Java type with an optional annotation qualifier; argument parts use keys to
     * choose a converter, and injected context values are looked up by them.
     */
    private static final Key<TreeType> treeType_Key = Key.of(TreeType.class);

    private static final Key<BaseItem> baseItem_Key = Key.of(BaseItem.class);

    // Reads the @Direction(includeDiagonals = true) annotation instance back off the parameter via reflection
    private static final Key<Direction> direction_directionIncludeDiagonalstrue_Key =
        Key.of(Direction.class, new Object() {
            // The method exists only so its parameter can carry the annotation; it is called with
            // null because the argument is never read, and the returned annotation becomes the
            // qualifier of the Direction key.
            Annotation directionAnnotation(@com.sk89q.worldedit.internal.annotation.Direction(includeDiagonals = true) Object value) {
                try {
                    // Index [0][0] is the first annotation on the first and only parameter;
                    // getClass() here is the anonymous class, which is why the lookup by name
                    // finds this method.
                    return getClass().getDeclaredMethod("directionAnnotation", Object.class).getParameterAnnotations()[0][0];
                } catch (NoSuchMethodException e) {
                    // The checked exception is rethrown unchecked, so a failure here would abort
                    // static initialization of the whole class.
                    throw new RuntimeException(e);
                }
            }
        }.directionAnnotation(null));

    private static final Key<Pattern> pattern_Key = Key.of(Pattern.class);

    private static final Key<Player> player_Key = Key.of(Player.class);

    private static final Key<LocalSession> localSession_Key = Key.of(LocalSession.class);

    /**
     * Set by commandManager(); build() dereferences it, so it must be set before build().
     */
    private CommandManager commandManager;

    /**
     * Used only when a command runs, not during build(), so it must be set before the first
     * invocation.
     */
    private ApplyBrushCommands containerInstance;

    /**
     * Read during build() only for the "item" command, because forest and set register without a
     * condition.
     */
    private CommandPermissionsConditionGenerator commandPermissionsConditionGenerator;

    /**
     * Starts empty so actions can notify listeners even when listeners() is never called; the
     * setter copies the given collection, so later changes to the caller's collection are not seen
     * here.
     */
    private ImmutableList<CommandCallListener> listeners = ImmutableList.of();

    /**
     * Each part is built once per registration and shared between build(), which lists it in a
     * command, and an extract method, which reads the parsed value back from the same object; an
     * empty default list supplies no default value.
     */
    private final CommandArgument typePart = CommandParts.arg(
        TranslatableComponent.of("type"),
        TextComponent.of("The type of tree to plant")
    ).defaultsTo(ImmutableList.of()).ofTypes(ImmutableList.of(treeType_Key)).build();

    private final CommandArgument itemPart = CommandParts.arg(
        TranslatableComponent.of("item"),
        TextComponent.of("The type of item to use")
    ).defaultsTo(ImmutableList.of()).ofTypes(ImmutableList.of(baseItem_Key)).build();

    /**
     * When the user omits the direction, the text "up" is converted through the diagonal-qualified
     * key just like typed input.
     */
    private final CommandArgument directionPart = CommandParts.arg(
        TranslatableComponent.of("direction"),
        TextComponent.of("The direction in which the item will be applied")
    ).defaultsTo(ImmutableList.of("up")).ofTypes(ImmutableList.of(direction_directionIncludeDiagonalstrue_Key)).build();

    private final CommandArgument patternPart = CommandParts.arg(
        TranslatableComponent.of("pattern"),
        TextComponent.of("The pattern of blocks to use")
    ).defaultsTo(ImmutableList.of()).ofTypes(ImmutableList.of(pattern_Key)).build();

    private ApplyBrushCommandsRegistration() {
    }

    /**
     * Instances are created only here, since the constructor is private, which forces callers
     * through the fluent setter chain.
     */
    public static ApplyBrushCommandsRegistration builder() {
        return new ApplyBrushCommandsRegistration();
    }

    @Override
    public ApplyBrushCommandsRegistration commandManager(CommandManager commandManager) {
        this.commandManager = commandManager;
        return this;
    }

    @Override
    public ApplyBrushCommandsRegistration containerInstance(ApplyBrushCommands containerInstance) {
        this.containerInstance = containerInstance;
        return this;
    }

    @Override
    public ApplyBrushCommandsRegistration commandPermissionsConditionGenerator(CommandPermissionsConditionGenerator commandPermissionsConditionGenerator) {
        this.commandPermissionsConditionGenerator = commandPermissionsConditionGenerator;
        return this;
    }

    @Override
    public ApplyBrushCommandsRegistration listeners(Collection<CommandCallListener> listeners) {
        this.listeners = ImmutableList.copyOf(listeners);
        return this;
    }

    @Override
    public void build() {
        // Registers forest, item and set in that order; each lambda configures the command builder
        // the manager passes in.
        this
            .commandManager
            .register("forest",
                b -> {
                    b.aliases(ImmutableList.of());
                    b.description(TextComponent.of("Plant trees"));
                    b.parts(ImmutableList.of(typePart));
                    b.action(this::cmd$forest);
                });
        this
            .commandManager
            .register("item",
                b -> {
                    b.aliases(ImmutableList.of());
                    b.description(TextComponent.of("Use an item"));
                    b.parts(ImmutableList.of(itemPart, directionPart));
                    b.action(this::cmd$item);
                    // The permission condition is derived from ApplyBrushCommands.item, found by
                    // its exact parameter list; if that signature changes, this lookup and the one
                    // in cmd$item must change with it.
                    Method commandMethod = RegistrationUtil.getCommandMethod(ApplyBrushCommands.class, "item", CommandParameters.class, Player.class, LocalSession.class, BaseItem.class, Direction.class);
                    Command.Condition condition = this.commandPermissionsConditionGenerator.generateCondition(commandMethod);
                    b.condition(condition);
                });
        this
            .commandManager
            .register("set",
                b -> {
                    b.aliases(ImmutableList.of());
                    b.description(TextComponent.of("Place a block"));
                    b.parts(ImmutableList.of(patternPart));
                    b.action(this::cmd$set);
                });
    }

    private int cmd$forest(CommandParameters parameters) throws WorldEditException {
        // The Method is looked up on every invocation and handed to the listeners so they can see
        // which command method is being called.
        Method cmdMethod = RegistrationUtil.getCommandMethod(ApplyBrushCommands.class, "forest", CommandParameters.class, Player.class, LocalSession.class, TreeType.class);
        RegistrationUtil.listenersBeforeCall(listeners, cmdMethod, parameters);
        try {
            // Arguments are extracted in the order of forest's parameters; an extraction that
            // throws does so inside the try, so listeners still get the after-throw notification.
            this.containerInstance.forest(extract$parameters(parameters), extract$player(parameters), extract$localSession(parameters), extract$type(parameters));
            // The result is fixed at 1 whatever the container method did.
            int result = 1;
            RegistrationUtil.listenersAfterCall(listeners, cmdMethod, parameters);
            return result;
        } catch (Throwable t) {
            RegistrationUtil.listenersAfterThrow(listeners, cmdMethod, parameters, t);
            // Rethrowing a Throwable compiles under "throws WorldEditException" because Java's
            // precise rethrow only lets through the checked exceptions the try body can actually
            // throw.
            throw t;
        }
    }

    private int cmd$item(CommandParameters parameters) throws WorldEditException {
        Method cmdMethod = RegistrationUtil.getCommandMethod(ApplyBrushCommands.class, "item", CommandParameters.class, Player.class, LocalSession.class, BaseItem.class, Direction.class);
        RegistrationUtil.listenersBeforeCall(listeners, cmdMethod, parameters);
        try {
            // Same flow as cmd$forest, with the item and direction taken from their parsed parts.
            this.containerInstance.item(extract$parameters(parameters), extract$player(parameters), extract$localSession(parameters), extract$item(parameters), extract$direction(parameters));
            int result = 1;
            RegistrationUtil.listenersAfterCall(listeners, cmdMethod, parameters);
            return result;
        } catch (Throwable t) {
            RegistrationUtil.listenersAfterThrow(listeners, cmdMethod, parameters, t);
            throw t;
        }
    }

    private int cmd$set(CommandParameters parameters) throws WorldEditException {
        Method cmdMethod = RegistrationUtil.getCommandMethod(ApplyBrushCommands.class, "set", CommandParameters.class, Player.class, LocalSession.class, Pattern.class);
        RegistrationUtil.listenersBeforeCall(listeners, cmdMethod, parameters);
        try {
            this.containerInstance.set(extract$parameters(parameters), extract$player(parameters), extract$localSession(parameters), extract$pattern(parameters));
            int result = 1;
            RegistrationUtil.listenersAfterCall(listeners, cmdMethod, parameters);
            return result;
        } catch (Throwable t) {
            RegistrationUtil.listenersAfterThrow(listeners, cmdMethod, parameters, t);
            throw t;
        }
    }

    /**
     * Hands the raw parameters through unchanged so the container method can read anything else it
     * needs from them.
     */
    private CommandParameters extract$parameters(CommandParameters parameters) {
        return parameters;
    }

    private Player extract$player(CommandParameters parameters) {
        // The player comes from values injected into the call context, not from parsed text;
        // requireOptional receives the key and the name "player" for the case where nothing was
        // injected.
        return RegistrationUtil.requireOptional(player_Key, "player", parameters.injectedValue(player_Key));
    }

    private LocalSession extract$localSession(CommandParameters parameters) {
        return RegistrationUtil.requireOptional(localSession_Key, "localSession", parameters.injectedValue(localSession_Key));
    }

    private TreeType extract$type(CommandParameters parameters) {
        // asSingle converts the parsed argument to one TreeType using the converter bound to
        // treeType_Key.
        return this.typePart.value(parameters).asSingle(treeType_Key);
    }

    private BaseItem extract$item(CommandParameters parameters) {
        return this.itemPart.value(parameters).asSingle(baseItem_Key);
    }

    private Direction extract$direction(CommandParameters parameters) {
        // Must read with the same qualified key the part was declared with, so the value is
        // converted as a diagonal-capable direction.
        return this.directionPart.value(parameters).asSingle(direction_directionIncludeDiagonalstrue_Key);
    }

    private Pattern extract$pattern(CommandParameters parameters) {
        return this.patternPart.value(parameters).asSingle(pattern_Key);
    }
}
