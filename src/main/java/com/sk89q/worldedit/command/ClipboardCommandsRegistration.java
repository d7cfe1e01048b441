/*
 * Wires the clipboard commands /copy, /cut, /paste, /rotate, /flip, clearclipboard and /revolve
 * into a command manager, and routes each invocation to the matching ClipboardCommands method. A
 * caller sets the manager, the target instance and the permission-condition generator through the
 * fluent setters, optionally adds listeners, and then calls build. build registers each command
 * with its description, its argument and flag parts, its handler and its permission condition. At
 * call time a cmd$ handler resolves the target Method, notifies listeners, pulls each argument out
 * of the CommandParameters through one extract$ helper per parameter, and invokes the target.
 * Injected values such as the actor, session and region come from typed keys, while flags and
 * arguments are read from the part objects registered with that same command.
 */
package com.sk89q.worldedit.command;

import com.google.common.collect.ImmutableList;
import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.command.util.CommandPermissionsConditionGenerator;
import com.sk89q.worldedit.extension.platform.Actor;
import com.sk89q.worldedit.function.mask.Mask;
import com.sk89q.worldedit.function.pattern.Pattern;
import com.sk89q.worldedit.internal.annotation.ClipboardMask;
import com.sk89q.worldedit.internal.annotation.Direction;
import com.sk89q.worldedit.internal.annotation.Selection;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.regions.Region;
import com.sk89q.worldedit.util.formatting.text.TextComponent;
import com.sk89q.worldedit.util.formatting.text.TranslatableComponent;
import com.sk89q.worldedit.world.World;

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
import org.galnetec.piston.part.CommandPart;
import org.galnetec.piston.part.CommandParts;
import org.galnetec.piston.part.NoArgCommandFlag;

/**
 * Registers the commands declared in {@link ClipboardCommands}.
 *
 * @see ClipboardCommands
 */
public final class ClipboardCommandsRegistration implements CommandRegistration<ClipboardCommands>,
        CommandPermissionsConditionGenerator.Registration {
    /**
     * Lookup keys pair a type with an optional qualifier annotation. They declare the converter
     * type of each part and read converted or injected values back out, so a part and its extract$
     * helper must use the same key.
     */
    private static final Key<Mask> mask_Key = Key.of(Mask.class);
    private static final Key<Pattern> pattern_Key = Key.of(Pattern.class);
    /**
     * Same Mask type as mask_Key, but qualified by ClipboardMask, so paste's source mask is
     * converted through a different binding than the masks of copy, cut and revolve.
     */
    private static final Key<Mask> mask_clipboardMask_Key = Key.of(Mask.class, ClipboardMask.class);
    private static final Key<Double> double_Key = Key.of(Double.class);
    /**
     * BlockVector3 qualified by Direction: flip's direction text is converted through this
     * qualified binding rather than a plain vector one.
     */
    private static final Key<BlockVector3> blockVector3_direction_Key = Key.of(BlockVector3.class, Direction.class);
    private static final Key<Integer> integer_Key = Key.of(Integer.class);
    /**
     * This key and the next four are never attached to parts. They only read values injected into
     * the CommandParameters, not values typed by the user.
     */
    private static final Key<Actor> actor_Key = Key.of(Actor.class);
    private static final Key<LocalSession> localSession_Key = Key.of(LocalSession.class);
    private static final Key<EditSession> editSession_Key = Key.of(EditSession.class);
    /**
     * Region qualified by Selection; copy, cut and revolve read their region only through this
     * qualified key.
     */
    private static final Key<Region> region_selection_Key = Key.of(Region.class, Selection.class);
    private static final Key<World> world_Key = Key.of(World.class);

    /**
     * Set before build. build dereferences it on its first statement, so calling build without it
     * throws NullPointerException.
     */
    private CommandManager commandManager;
    /**
     * Only dereferenced when a command runs, so an unset instance fails at the first invocation
     * rather than at build.
     */
    private ClipboardCommands containerInstance;
    /**
     * Used inside each registration lambda to turn the reflected target Method into the command's
     * Command.Condition; it must be set before build.
     */
    private CommandPermissionsConditionGenerator commandPermissionsConditionGenerator;
    /**
     * Starts as an empty list, so registration without listeners is valid. Every cmd$ handler
     * passes this list to each listener notification.
     */
    private ImmutableList<CommandCallListener> listeners = ImmutableList.of();

    /**
     * Parts are fields rather than locals because each extract$ helper must query the very object
     * that was registered. The letters e, b and m recur across commands, each with its own
     * instance and help text. The suffix ties a part to its command: no suffix for /copy, 2 for
     * /cut, 3 for /revolve.
     */
    private final NoArgCommandFlag copyEntitiesPart = CommandParts.flag('e', TextComponent.of("Also copy entities"))
        .build();

    private final NoArgCommandFlag copyBiomesPart = CommandParts.flag('b', TextComponent.of("Also copy biomes"))
        .build();

    /**
     * Takes one required value shown as mask. Its default is an empty argument list, so without -m
     * no text is handed to the converter chosen by mask_Key.
     */
    private final ArgAcceptingCommandFlag maskPart = CommandParts.flag('m', TextComponent.of("Set the include mask, non-matching blocks become air"))
        .withRequiredArg()
        .argNamed(TranslatableComponent.of("mask"))
        .defaultsTo(ImmutableList.<String>of())
        .ofTypes(ImmutableList.of(mask_Key))
        .build();

    /**
     * Positional argument for /cut. When it is omitted, the text "air" is converted through the
     * Pattern key, so the default pattern comes from parsing that word.
     */
    private final CommandArgument leavePatternPart = CommandParts.arg(TranslatableComponent.of("leavePattern"), TextComponent.of("Pattern to leave in place of the selection"))
        .defaultsTo(ImmutableList.of("air"))
        .ofTypes(ImmutableList.of(pattern_Key))
        .build();

    /**
     * Same letter as copyEntitiesPart but a separate object. /cut reads this one, so swapping the
     * two in an extract$ helper would test a part that /cut never registered.
     */
    private final NoArgCommandFlag copyEntitiesPart2 = CommandParts.flag('e', TextComponent.of("Also cut entities"))
        .build();

    private final NoArgCommandFlag copyBiomesPart2 = CommandParts.flag('b', TextComponent.of("Also copy biomes, source biomes are unaffected"))
        .build();

    /**
     * Like maskPart, it has an empty default and uses the plain Mask key; only the help text
     * differs.
     */
    private final ArgAcceptingCommandFlag maskPart2 = CommandParts.flag('m', TextComponent.of("Set the exclude mask, non-matching blocks become air"))
        .withRequiredArg()
        .argNamed(TranslatableComponent.of("mask"))
        .defaultsTo(ImmutableList.<String>of())
        .ofTypes(ImmutableList.of(mask_Key))
        .build();

    private final NoArgCommandFlag ignoreAirBlocksPart = CommandParts.flag('a', TextComponent.of("Skip air blocks"))
        .build();

    private final NoArgCommandFlag pasteStructureVoidPart = CommandParts.flag('v', TextComponent.of("Include structure void blocks"))
        .build();

    private final NoArgCommandFlag atOriginPart = CommandParts.flag('o', TextComponent.of("Paste at the original position"))
        .build();

    private final NoArgCommandFlag selectPastedPart = CommandParts.flag('s', TextComponent.of("Select the region after pasting"))
        .build();

    /**
     * Registered as an independent switch; the shown code does nothing to link -n to -s, and any
     * such handling is left to paste.
     */
    private final NoArgCommandFlag onlySelectPart = CommandParts.flag('n', TextComponent.of("No paste, select only. (Implies -s)"))
        .build();

    private final NoArgCommandFlag pasteEntitiesPart = CommandParts.flag('e', TextComponent.of("Paste entities if available"))
        .build();

    private final NoArgCommandFlag pasteBiomesPart = CommandParts.flag('b', TextComponent.of("Paste biomes if available"))
        .build();

    /**
     * The only mask flag that converts with the ClipboardMask-qualified key. It names its value
     * sourceMask in help output.
     */
    private final ArgAcceptingCommandFlag sourceMaskPart = CommandParts.flag('m', TextComponent.of("Only paste blocks matching this mask"))
        .withRequiredArg()
        .argNamed(TranslatableComponent.of("sourceMask"))
        .defaultsTo(ImmutableList.<String>of())
        .ofTypes(ImmutableList.of(mask_clipboardMask_Key))
        .build();

    /**
     * Y has no default text, while X and Z default to "0". Parts are positional in registration
     * order, so "/rotate 90" yields Y = 90, X = 0, Z = 0, and "/rotate 90 0 180" yields Y = 90, X
     * = 0, Z = 180.
     */
    private final CommandArgument rotateYPart = CommandParts.arg(TranslatableComponent.of("rotateY"), TextComponent.of("Amount to rotate on the y-axis"))
        .defaultsTo(ImmutableList.of())
        .ofTypes(ImmutableList.of(double_Key))
        .build();

    private final CommandArgument rotateXPart = CommandParts.arg(TranslatableComponent.of("rotateX"), TextComponent.of("Amount to rotate on the x-axis"))
        .defaultsTo(ImmutableList.of("0"))
        .ofTypes(ImmutableList.of(double_Key))
        .build();

    private final CommandArgument rotateZPart = CommandParts.arg(TranslatableComponent.of("rotateZ"), TextComponent.of("Amount to rotate on the z-axis"))
        .defaultsTo(ImmutableList.of("0"))
        .ofTypes(ImmutableList.of(double_Key))
        .build();

    /**
     * Defaults to the text "me", which goes through the Direction-qualified BlockVector3 converter
     * just like a typed direction would.
     */
    private final CommandArgument directionPart = CommandParts.arg(TranslatableComponent.of("direction"), TextComponent.of("The direction to flip, defaults to look direction."))
        .defaultsTo(ImmutableList.of("me"))
        .ofTypes(ImmutableList.of(blockVector3_direction_Key))
        .build();

    /**
     * Like rotateY, it has no default text; its converted Integer is later unboxed into the int
     * that revolve takes.
     */
    private final CommandArgument pasteCountPart = CommandParts.arg(TranslatableComponent.of("pasteCount"), TextComponent.of("The number of pastes"))
        .defaultsTo(ImmutableList.of())
        .ofTypes(ImmutableList.of(integer_Key))
        .build();

    /**
     * Third mask flag, for /revolve, with its own help text but the same plain Mask key as copy
     * and cut.
     */
    private final ArgAcceptingCommandFlag maskPart3 = CommandParts.flag('m', TextComponent.of("Set the source mask, non-matching blocks are not revolved"))
        .withRequiredArg()
        .argNamed(TranslatableComponent.of("mask"))
        .defaultsTo(ImmutableList.<String>of())
        .ofTypes(ImmutableList.of(mask_Key))
        .build();

    /**
     * Plain switch; its presence becomes revolve's first boolean after the mask.
     */
    private final NoArgCommandFlag reversePart = CommandParts.flag('r', TextComponent.of("Perform revolutions in reverse (counter-clockwise)"))
        .build();

    private final NoArgCommandFlag copyEntitiesPart3 = CommandParts.flag('e', TextComponent.of("Copy entities"))
        .build();

    private final NoArgCommandFlag copyBiomesPart3 = CommandParts.flag('b', TextComponent.of("Copy biomes"))
        .build();

    /**
     * Private, so instances come only from builder().
     */
    private ClipboardCommandsRegistration() {
    }

    /**
     * Returns a fresh, unconfigured registration, and each call creates separate part objects
     * along with it.
     */
    public static ClipboardCommandsRegistration builder() {
        return new ClipboardCommandsRegistration();
    }

    @Override
    public ClipboardCommandsRegistration commandManager(CommandManager commandManager) {
        // Each setter stores its value and returns this, so configuration chains before build.
        this.commandManager = commandManager;
        return this;
    }

    @Override
    public ClipboardCommandsRegistration containerInstance(ClipboardCommands containerInstance) {
        this.containerInstance = containerInstance;
        return this;
    }

    @Override
    public ClipboardCommandsRegistration commandPermissionsConditionGenerator(
            CommandPermissionsConditionGenerator commandPermissionsConditionGenerator
    ) {
        this.commandPermissionsConditionGenerator = commandPermissionsConditionGenerator;
        return this;
    }

    @Override
    public ClipboardCommandsRegistration listeners(Collection<CommandCallListener> listeners) {
        // ImmutableList.copyOf takes a snapshot, so later changes to the caller's collection do
        // not reach the handlers. Guava rejects null elements here with NullPointerException.
        this.listeners = ImmutableList.copyOf(listeners);
        return this;
    }

    /**
     * Registers the seven commands one after another, each through a lambda that configures one
     * command builder. commandManager and commandPermissionsConditionGenerator must already be
     * set.
     */
    @Override
    public void build() {

        // The registered name includes the leading slash; clearclipboard below is the only name
        // registered without one.
        commandManager.register("/copy", b -> {
            b.aliases(ImmutableList.<String>of());
            b.description(TextComponent.of("Copy the selection to the clipboard"));
            b.parts(ImmutableList.<CommandPart>of(
                copyEntitiesPart, 
                copyBiomesPart, 
                maskPart));
            // A method reference, so the handler reads this object's fields such as
            // containerInstance and listeners when the command runs, not when it is registered.
            b.action(this::cmd$_copy);
            // The Method is resolved by name plus exact parameter types. This list must match
            // ClipboardCommands.copy and the identical lookup in cmd$_copy, because the permission
            // condition is generated from this reflective handle.
            Method commandMethod = RegistrationUtil.getCommandMethod(ClipboardCommands.class, "copy", Actor.class, LocalSession.class, EditSession.class, Region.class, boolean.class, boolean.class, Mask.class);
            Command.Condition condition = commandPermissionsConditionGenerator.generateCondition(commandMethod);
            b.condition(condition);
        });
        commandManager.register("/cut", b -> {
            b.aliases(ImmutableList.<String>of());
            b.description(TextComponent.of("Cut the selection to the clipboard"));
            // leavePatternPart is the only positional part of /cut; the remaining three are flags.
            b.parts(ImmutableList.<CommandPart>of(
                leavePatternPart, 
                copyEntitiesPart2, 
                copyBiomesPart2, 
                maskPart2));
            b.action(this::cmd$_cut);
            Method commandMethod = RegistrationUtil.getCommandMethod(ClipboardCommands.class, "cut", Actor.class, LocalSession.class, EditSession.class, Region.class, Pattern.class, boolean.class, boolean.class, Mask.class);
            Command.Condition condition = commandPermissionsConditionGenerator.generateCondition(commandMethod);
            b.condition(condition);
        });
        commandManager.register("/paste", b -> {
            b.aliases(ImmutableList.<String>of());
            b.description(TextComponent.of("Paste the clipboard's contents"));
            // Eight parts: seven switches plus the -m source mask, and no positional argument.
            b.parts(ImmutableList.<CommandPart>of(
                ignoreAirBlocksPart, 
                pasteStructureVoidPart, 
                atOriginPart, 
                selectPastedPart, 
                onlySelectPart, 
                pasteEntitiesPart, 
                pasteBiomesPart, 
                sourceMaskPart));
            b.action(this::cmd$_paste);
            Method commandMethod = RegistrationUtil.getCommandMethod(ClipboardCommands.class, "paste", Actor.class, World.class, LocalSession.class, EditSession.class, boolean.class, boolean.class, boolean.class, boolean.class, boolean.class, boolean.class, boolean.class, Mask.class);
            Command.Condition condition = commandPermissionsConditionGenerator.generateCondition(commandMethod);
            b.condition(condition);
        });
        commandManager.register("/rotate", b -> {
            b.aliases(ImmutableList.<String>of());
            b.description(TextComponent.of("Rotate the contents of the clipboard"));
            b.footer(TextComponent.of("Non-destructively rotate the contents of the clipboard.\n"
                + "Angles are provided in degrees and a positive angle will result in a clockwise rotation. "
                + "Multiple rotations can be stacked. "
                + "Interpolation is not performed so angles should be a multiple of 90 degrees.\n"));
            // This order fixes which typed number lands in which axis, and it must match the
            // extract order in cmd$_rotate.
            b.parts(ImmutableList.<CommandPart>of(
                rotateYPart, 
                rotateXPart, 
                rotateZPart));
            b.action(this::cmd$_rotate);
            Method commandMethod = RegistrationUtil.getCommandMethod(ClipboardCommands.class, "rotate", Actor.class, LocalSession.class, double.class, double.class, double.class);
            Command.Condition condition = commandPermissionsConditionGenerator.generateCondition(commandMethod);
            b.condition(condition);
        });
        commandManager.register("/flip", b -> {
            // /mirror is registered as an alias, so both names reach cmd$_flip.
            b.aliases(ImmutableList.<String>of("/mirror"));
            b.description(TextComponent.of("Flip the contents of the clipboard across the origin"));
            b.parts(ImmutableList.<CommandPart>of(
                directionPart));
            b.action(this::cmd$_flip);
            Method commandMethod = RegistrationUtil.getCommandMethod(ClipboardCommands.class, "flip", Actor.class, LocalSession.class, BlockVector3.class);
            Command.Condition condition = commandPermissionsConditionGenerator.generateCondition(commandMethod);
            b.condition(condition);
        });
        commandManager.register("clearclipboard", b -> {
            b.aliases(ImmutableList.<String>of());
            b.description(TextComponent.of("Clear your clipboard"));
            // An empty parts list; the command takes only injected values.
            b.parts(ImmutableList.<CommandPart>of());
            b.action(this::cmd$clearclipboard);
            Method commandMethod = RegistrationUtil.getCommandMethod(ClipboardCommands.class, "clearClipboard", Actor.class, LocalSession.class);
            Command.Condition condition = commandPermissionsConditionGenerator.generateCondition(commandMethod);
            b.condition(condition);
        });
        commandManager.register("/revolve", b -> {
            b.aliases(ImmutableList.<String>of());
            b.description(TextComponent.of("Revolve the selection around a vertical axis"));
            // pasteCount is the single positional argument; the other four parts are flags.
            b.parts(ImmutableList.<CommandPart>of(
                pasteCountPart, 
                maskPart3, 
                reversePart, 
                copyEntitiesPart3, 
                copyBiomesPart3));
            b.action(this::cmd$_revolve);
            // The parameter list must match revolve's signature: an int count, a Mask, then three
            // booleans.
            Method commandMethod = RegistrationUtil.getCommandMethod(ClipboardCommands.class, "revolve", Actor.class, LocalSession.class, EditSession.class, Region.class, int.class, Mask.class, boolean.class, boolean.class, boolean.class);
            Command.Condition condition = commandPermissionsConditionGenerator.generateCondition(commandMethod);
            b.condition(condition);
        });
    }

    /**
     * Each cmd$ handler follows the same sequence: resolve the Method for listener calls, notify
     * before-call listeners, invoke with the extracted arguments, return 1 and notify after-call
     * listeners. The extract calls run left to right inside the try block, so a conversion failure
     * in any of them happens after listenersBeforeCall and is passed to listenersAfterThrow.
     */
    private int cmd$_copy(CommandParameters parameters) throws WorldEditException {
        Method cmdMethod = RegistrationUtil.getCommandMethod(ClipboardCommands.class, "copy", Actor.class, LocalSession.class, EditSession.class, Region.class, boolean.class, boolean.class, Mask.class);
        RegistrationUtil.listenersBeforeCall(listeners, cmdMethod, parameters);
        try {
            containerInstance.copy(extract$actor(parameters), extract$session(parameters), extract$editSession(parameters), extract$region(parameters), extract$copyEntities(parameters), extract$copyBiomes(parameters), extract$mask(parameters));
            // The target's own outcome is not inspected; every run that returns normally yields 1.
            int result = 1;
            // This call sits inside the try block, so a throwing after-call listener also sends
            // its throwable to listenersAfterThrow.
            RegistrationUtil.listenersAfterCall(listeners, cmdMethod, parameters);
            return result;
        } catch (Throwable t) {
            RegistrationUtil.listenersAfterThrow(listeners, cmdMethod, parameters, t);
            // Rethrowing a Throwable compiles under throws WorldEditException because Java's
            // precise rethrow sees that t can only be a WorldEditException or an unchecked type,
            // given what the try block calls.
            throw t;
        }
    }

    private int cmd$_cut(CommandParameters parameters) throws WorldEditException {
        Method cmdMethod = RegistrationUtil.getCommandMethod(ClipboardCommands.class, "cut", Actor.class, LocalSession.class, EditSession.class, Region.class, Pattern.class, boolean.class, boolean.class, Mask.class);
        RegistrationUtil.listenersBeforeCall(listeners, cmdMethod, parameters);
        try {
            // Argument order follows cut's parameter list. The 2-suffixed helpers read the parts
            // registered for /cut, not those of /copy.
            containerInstance.cut(extract$actor(parameters), extract$session(parameters), extract$editSession(parameters), extract$region(parameters), extract$leavePattern(parameters), extract$copyEntities2(parameters), extract$copyBiomes2(parameters), extract$mask2(parameters));
            int result = 1;
            RegistrationUtil.listenersAfterCall(listeners, cmdMethod, parameters);
            return result;
        } catch (Throwable t) {
            RegistrationUtil.listenersAfterThrow(listeners, cmdMethod, parameters, t);
            throw t;
        }
    }

    private int cmd$_paste(CommandParameters parameters) throws WorldEditException {
        Method cmdMethod = RegistrationUtil.getCommandMethod(ClipboardCommands.class, "paste", Actor.class, World.class, LocalSession.class, EditSession.class, boolean.class, boolean.class, boolean.class, boolean.class, boolean.class, boolean.class, boolean.class, Mask.class);
        RegistrationUtil.listenersBeforeCall(listeners, cmdMethod, parameters);
        try {
            // Seven booleans in a row: swapping two extract calls would still compile yet exchange
            // flags. The order must stay air, structure void, origin, select, select-only,
            // entities, biomes.
            containerInstance.paste(extract$actor(parameters), extract$world(parameters), extract$session(parameters), extract$editSession(parameters), extract$ignoreAirBlocks(parameters), extract$pasteStructureVoid(parameters), extract$atOrigin(parameters), extract$selectPasted(parameters), extract$onlySelect(parameters), extract$pasteEntities(parameters), extract$pasteBiomes(parameters), extract$sourceMask(parameters));
            int result = 1;
            RegistrationUtil.listenersAfterCall(listeners, cmdMethod, parameters);
            return result;
        } catch (Throwable t) {
            RegistrationUtil.listenersAfterThrow(listeners, cmdMethod, parameters, t);
            throw t;
        }
    }

    private int cmd$_rotate(CommandParameters parameters) throws WorldEditException {
        Method cmdMethod = RegistrationUtil.getCommandMethod(ClipboardCommands.class, "rotate", Actor.class, LocalSession.class, double.class, double.class, double.class);
        RegistrationUtil.listenersBeforeCall(listeners, cmdMethod, parameters);
        try {
            // The Y, X, Z extract order matches both the registered parts order and rotate's three
            // double parameters.
            containerInstance.rotate(extract$actor(parameters), extract$session(parameters), extract$rotateY(parameters), extract$rotateX(parameters), extract$rotateZ(parameters));
            int result = 1;
            RegistrationUtil.listenersAfterCall(listeners, cmdMethod, parameters);
            return result;
        } catch (Throwable t) {
            RegistrationUtil.listenersAfterThrow(listeners, cmdMethod, parameters, t);
            throw t;
        }
    }

    private int cmd$_flip(CommandParameters parameters) throws WorldEditException {
        Method cmdMethod = RegistrationUtil.getCommandMethod(ClipboardCommands.class, "flip", Actor.class, LocalSession.class, BlockVector3.class);
        RegistrationUtil.listenersBeforeCall(listeners, cmdMethod, parameters);
        try {
            // Direction is either the converted "me" default or the typed value, both through the
            // Direction-qualified key.
            containerInstance.flip(extract$actor(parameters), extract$session(parameters), extract$direction(parameters));
            int result = 1;
            RegistrationUtil.listenersAfterCall(listeners, cmdMethod, parameters);
            return result;
        } catch (Throwable t) {
            RegistrationUtil.listenersAfterThrow(listeners, cmdMethod, parameters, t);
            throw t;
        }
    }

    /**
     * Declares no checked exception, so the precise rethrow below compiles only while
     * clearClipboard and the helpers it calls throw none.
     */
    private int cmd$clearclipboard(CommandParameters parameters) {
        Method cmdMethod = RegistrationUtil.getCommandMethod(ClipboardCommands.class, "clearClipboard", Actor.class, LocalSession.class);
        RegistrationUtil.listenersBeforeCall(listeners, cmdMethod, parameters);
        try {
            containerInstance.clearClipboard(extract$actor(parameters), extract$session(parameters));
            int result = 1;
            RegistrationUtil.listenersAfterCall(listeners, cmdMethod, parameters);
            return result;
        } catch (Throwable t) {
            RegistrationUtil.listenersAfterThrow(listeners, cmdMethod, parameters, t);
            throw t;
        }
    }

    private int cmd$_revolve(CommandParameters parameters) throws WorldEditException {
        Method cmdMethod = RegistrationUtil.getCommandMethod(ClipboardCommands.class, "revolve", Actor.class, LocalSession.class, EditSession.class, Region.class, int.class, Mask.class, boolean.class, boolean.class, boolean.class);
        RegistrationUtil.listenersBeforeCall(listeners, cmdMethod, parameters);
        try {
            // The count is the only user-typed number. The three trailing booleans are reverse,
            // entities and biomes, in that order, and the 3-suffixed parts belong to /revolve.
            containerInstance.revolve(extract$actor(parameters), extract$session(parameters), extract$editSession(parameters), extract$region(parameters), extract$pasteCount(parameters), extract$mask3(parameters), extract$reverse(parameters), extract$copyEntities3(parameters), extract$copyBiomes3(parameters));
            int result = 1;
            RegistrationUtil.listenersAfterCall(listeners, cmdMethod, parameters);
            return result;
        } catch (Throwable t) {
            RegistrationUtil.listenersAfterThrow(listeners, cmdMethod, parameters, t);
            throw t;
        }
    }

    /**
     * requireOptional receives the key, the parameter name and the injected lookup for that key,
     * and its result goes straight to the command; the name matches the parameter it fills.
     */
    private Actor extract$actor(CommandParameters parameters) {
        return RegistrationUtil.requireOptional(actor_Key, "actor", parameters.injectedValue(actor_Key));
    }

    private LocalSession extract$session(CommandParameters parameters) {
        return RegistrationUtil.requireOptional(localSession_Key, "session", parameters.injectedValue(localSession_Key));
    }

    private EditSession extract$editSession(CommandParameters parameters) {
        return RegistrationUtil.requireOptional(editSession_Key, "editSession", parameters.injectedValue(editSession_Key));
    }

    private Region extract$region(CommandParameters parameters) {
        // Reads with the Selection-qualified key, so only a Region bound under that qualifier is
        // used.
        return RegistrationUtil.requireOptional(region_selection_Key, "region", parameters.injectedValue(region_selection_Key));
    }

    private boolean extract$copyEntities(CommandParameters parameters) {
        // Presence test for /copy's -e part: true when given, false otherwise.
        return copyEntitiesPart.in(parameters);
    }

    private boolean extract$copyBiomes(CommandParameters parameters) {
        return copyBiomesPart.in(parameters);
    }

    private Mask extract$mask(CommandParameters parameters) {
        // asSingle converts the flag's values with the plain Mask key, the same key maskPart
        // declares in ofTypes.
        return maskPart.value(parameters).asSingle(mask_Key);
    }

    private Pattern extract$leavePattern(CommandParameters parameters) {
        // Yields either the typed pattern or the one parsed from the "air" default.
        return leavePatternPart.value(parameters).asSingle(pattern_Key);
    }

    private boolean extract$copyEntities2(CommandParameters parameters) {
        return copyEntitiesPart2.in(parameters);
    }

    private boolean extract$copyBiomes2(CommandParameters parameters) {
        return copyBiomesPart2.in(parameters);
    }

    private Mask extract$mask2(CommandParameters parameters) {
        return maskPart2.value(parameters).asSingle(mask_Key);
    }

    private World extract$world(CommandParameters parameters) {
        // Only paste asks for the world; the other commands work through the session and edit
        // session.
        return RegistrationUtil.requireOptional(world_Key, "world", parameters.injectedValue(world_Key));
    }

    private boolean extract$ignoreAirBlocks(CommandParameters parameters) {
        return ignoreAirBlocksPart.in(parameters);
    }

    private boolean extract$pasteStructureVoid(CommandParameters parameters) {
        return pasteStructureVoidPart.in(parameters);
    }

    private boolean extract$atOrigin(CommandParameters parameters) {
        return atOriginPart.in(parameters);
    }

    private boolean extract$selectPasted(CommandParameters parameters) {
        return selectPastedPart.in(parameters);
    }

    private boolean extract$onlySelect(CommandParameters parameters) {
        return onlySelectPart.in(parameters);
    }

    private boolean extract$pasteEntities(CommandParameters parameters) {
        return pasteEntitiesPart.in(parameters);
    }

    private boolean extract$pasteBiomes(CommandParameters parameters) {
        return pasteBiomesPart.in(parameters);
    }

    private Mask extract$sourceMask(CommandParameters parameters) {
        // Uses mask_clipboardMask_Key, the key sourceMaskPart declares, so the value comes from
        // the ClipboardMask-qualified conversion.
        return sourceMaskPart.value(parameters).asSingle(mask_clipboardMask_Key);
    }

    private double extract$rotateY(CommandParameters parameters) {
        // The return type is primitive double, so the Double from asSingle is unboxed here, and
        // likewise for X and Z below.
        return rotateYPart.value(parameters).asSingle(double_Key);
    }

    private double extract$rotateX(CommandParameters parameters) {
        return rotateXPart.value(parameters).asSingle(double_Key);
    }

    private double extract$rotateZ(CommandParameters parameters) {
        return rotateZPart.value(parameters).asSingle(double_Key);
    }

    private BlockVector3 extract$direction(CommandParameters parameters) {
        // Returns the converted vector from either the typed text or the "me" default.
        return directionPart.value(parameters).asSingle(blockVector3_direction_Key);
    }

    private int extract$pasteCount(CommandParameters parameters) {
        // The Integer from asSingle is unboxed into the primitive int that revolve expects.
        return pasteCountPart.value(parameters).asSingle(integer_Key);
    }

    private Mask extract$mask3(CommandParameters parameters) {
        // Reads /revolve's own mask flag through the plain Mask key.
        return maskPart3.value(parameters).asSingle(mask_Key);
    }

    private boolean extract$reverse(CommandParameters parameters) {
        // True only when -r was given to /revolve.
        return reversePart.in(parameters);
    }

    private boolean extract$copyEntities3(CommandParameters parameters) {
        // Reads copyEntitiesPart3, the -e part registered for /revolve.
        return copyEntitiesPart3.in(parameters);
    }

    private boolean extract$copyBiomes3(CommandParameters parameters) {
        // Reads copyBiomesPart3, the -b part registered for /revolve.
        return copyBiomesPart3.in(parameters);
    }
}
