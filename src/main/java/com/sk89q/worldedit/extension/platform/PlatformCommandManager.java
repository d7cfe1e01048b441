/*
 * The constructor builds the whole command tree once. It registers argument converters first, then
 * puts the biome and clipboard commands at the top level. Schematic, snapshot and brush commands
 * sit under group commands, and their sub-commands are built on nested command managers.
 * handleCommand is the entry point at run time: it tokenizes a line and fills an injected value
 * store with the actor, its player, session, world, an edit session and the selection. It then
 * passes the tokens to the command manager and turns every exception into an error message for the
 * actor. Converters read the world and session through the same keys handleCommand fills for that
 * call.
 */
package com.sk89q.worldedit.extension.platform;

import com.google.common.base.Enums;
import com.google.common.collect.ImmutableList;
import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.EmptyClipboardException;
import com.sk89q.worldedit.IncompleteRegionException;
import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.blocks.BaseItem;
import com.sk89q.worldedit.command.ApplyBrushCommands;
import com.sk89q.worldedit.command.ApplyBrushCommandsRegistration;
import com.sk89q.worldedit.command.BiomeCommands;
import com.sk89q.worldedit.command.BiomeCommandsRegistration;
import com.sk89q.worldedit.command.ClipboardCommands;
import com.sk89q.worldedit.command.ClipboardCommandsRegistration;
import com.sk89q.worldedit.command.PaintBrushCommands;
import com.sk89q.worldedit.command.PaintBrushCommandsRegistration;
import com.sk89q.worldedit.command.SchematicCommands;
import com.sk89q.worldedit.command.SchematicCommandsRegistration;
import com.sk89q.worldedit.command.SnapshotCommands;
import com.sk89q.worldedit.command.SnapshotCommandsRegistration;
import com.sk89q.worldedit.command.tool.BrushTool;
import com.sk89q.worldedit.command.util.CommandPermissionsConditionGenerator;
import com.sk89q.worldedit.entity.Player;
import com.sk89q.worldedit.extent.clipboard.io.ClipboardFormat;
import com.sk89q.worldedit.extent.clipboard.io.share.ClipboardShareDestination;
import com.sk89q.worldedit.function.mask.Mask;
import com.sk89q.worldedit.function.pattern.Pattern;
import com.sk89q.worldedit.internal.annotation.ClipboardMask;
import com.sk89q.worldedit.internal.annotation.SchematicPath;
import com.sk89q.worldedit.internal.annotation.Selection;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.regions.Region;
import com.sk89q.worldedit.regions.factory.RegionFactory;
import com.sk89q.worldedit.util.Direction;
import com.sk89q.worldedit.util.formatting.text.TextComponent;
import com.sk89q.worldedit.util.formatting.text.TranslatableComponent;
import com.sk89q.worldedit.util.io.file.FilenameException;
import com.sk89q.worldedit.world.World;
import com.sk89q.worldedit.world.biome.BiomeType;
import com.sk89q.worldedit.world.generation.TreeType;
import com.sk89q.worldedit.world.item.ItemType;

import java.lang.annotation.Annotation;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.time.temporal.ChronoField;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import org.galnetec.piston.CommandManager;
import org.galnetec.piston.exception.CommandException;
import org.galnetec.piston.exception.ConditionFailedException;
import org.galnetec.piston.exception.NoSuchCommandException;
import org.galnetec.piston.inject.InjectedValueAccess;
import org.galnetec.piston.inject.InjectedValueStore;
import org.galnetec.piston.inject.Key;
import org.galnetec.piston.part.CommandArgument;
import org.galnetec.piston.part.CommandPart;
import org.galnetec.piston.part.CommandParts;
import org.galnetec.piston.part.SubCommandPart;
import org.jspecify.annotations.Nullable;

/** The start: registers the converters and every command, and runs the lines that actors type. */
public final class PlatformCommandManager {

    /**
     * These keys link the values injected in handleCommand to the converters and brush arguments
     * that read them back, so a key must be the same object or equal on both sides.
     */
    private static final Key<Player> PLAYER_KEY = Key.of(Player.class);
    private static final Key<World> WORLD_KEY = Key.of(World.class);
    private static final Key<LocalSession> SESSION_KEY = Key.of(LocalSession.class);
    private static final Key<RegionFactory> SHAPE_KEY = Key.of(RegionFactory.class);
    private static final Key<Double> DOUBLE_KEY = Key.of(Double.class);

    private final WorldEdit worldEdit;
    /**
     * Only top-level and group commands are registered here; each group's sub-commands live on a
     * separate manager made in subCommands.
     */
    private final CommandManager commandManager = new CommandManager();
    /**
     * One generator is shared by every registration, so all annotated commands check permissions
     * the same way.
     */
    private final CommandPermissionsConditionGenerator permissions = new CommandPermissionsConditionGenerator();

    public PlatformCommandManager(WorldEdit worldEdit) {
        this.worldEdit = worldEdit;
        registerConverters();
        BiomeCommandsRegistration.builder().commandManager(commandManager).containerInstance(new BiomeCommands())
                .commandPermissionsConditionGenerator(permissions).build();
        ClipboardCommandsRegistration.builder().commandManager(commandManager)
                .containerInstance(new ClipboardCommands()).commandPermissionsConditionGenerator(permissions).build();
        // Group aliases include slash-prefixed forms such as "/schem", which match a chat line
        // typed with two slashes once handleCommand's caller has stripped the first.
        registerGroup("schematic", ImmutableList.of("schem", "/schematic", "/schem"), "Schematic commands",
                manager -> SchematicCommandsRegistration.builder().commandManager(manager)
                        .containerInstance(new SchematicCommands(worldEdit))
                        .commandPermissionsConditionGenerator(permissions).build());
        registerGroup("snapshot", ImmutableList.of("snap"), "Snapshot commands",
                manager -> SnapshotCommandsRegistration.builder().commandManager(manager)
                        .containerInstance(new SnapshotCommands(worldEdit))
                        .commandPermissionsConditionGenerator(permissions).build());
        // The argument objects are built once and used twice: they are added to the brush commands
        // as parts, and the same objects later read their parsed values out of the parameters when
        // a brush tool is made.
        CommandArgument shape = CommandParts.arg(TranslatableComponent.of("shape"),
                TextComponent.of("The shape of the brush")).ofTypes(ImmutableList.of(SHAPE_KEY)).build();
        // When the actor leaves out radius or density, the command library parses the defaults "5"
        // and "20" as if they had been typed.
        CommandArgument radius = CommandParts.arg(TranslatableComponent.of("radius"),
                TextComponent.of("The radius of the brush")).defaultsTo(ImmutableList.of("5"))
                .ofTypes(ImmutableList.of(DOUBLE_KEY)).build();
        CommandArgument density = CommandParts.arg(TranslatableComponent.of("density"),
                TextComponent.of("The chance, in percent, that a column is painted")).defaultsTo(ImmutableList.of("20"))
                .ofTypes(ImmutableList.of(DOUBLE_KEY)).build();
        // A brush line takes the form "brush paint sphere 8 30" followed by a sub-command. Here
        // shape is sphere, radius 8 and density 30, and the rest goes to a command from the paint
        // registration.
        registerGroup("brush", ImmutableList.of("br", "/brush", "/br"), "Brush commands", manager -> {
            // The apply brush has no density part, so its tool is built with null as the density.
            registerBrush(manager, "apply", "Acts at every block of the shape",
                    apply -> ApplyBrushCommandsRegistration.builder().commandManager(apply)
                            .containerInstance(new ApplyBrushCommands((parameters, action) -> new BrushTool(
                                    shape.value(parameters).asSingle(SHAPE_KEY),
                                    radius.value(parameters).asSingle(DOUBLE_KEY), null, action)))
                            .commandPermissionsConditionGenerator(permissions).build(), shape, radius);
            registerBrush(manager, "paint", "Acts at the top block of some columns of the shape",
                    paint -> PaintBrushCommandsRegistration.builder().commandManager(paint)
                            .containerInstance(new PaintBrushCommands((parameters, action) -> new BrushTool(
                                    shape.value(parameters).asSingle(SHAPE_KEY),
                                    radius.value(parameters).asSingle(DOUBLE_KEY),
                                    density.value(parameters).asSingle(DOUBLE_KEY), action)))
                            .commandPermissionsConditionGenerator(permissions).build(), shape, radius, density);
        });
    }

    /** Registers a command whose required sub-command is one of those the registration makes. */
    private void registerGroup(String name, List<String> aliases, String description,
            Consumer<CommandManager> registration) {
        commandManager.register(name, b -> {
            b.aliases(aliases);
            b.description(TextComponent.of(description));
            b.addPart(subCommands(registration));
            // The group command itself returns 0 and does nothing. The work happens in the chosen
            // sub-command, which subCommands marks as required.
            b.action(parameters -> 0);
        });
    }

    /** A required choice of the commands that the registration makes on a command manager of its own. */
    private static SubCommandPart subCommands(Consumer<CommandManager> registration) {
        // A fresh manager per group keeps the group's commands off the top-level manager, so they
        // can only be reached through the group name.
        CommandManager group = new CommandManager();
        registration.accept(group);
        return SubCommandPart.builder(TranslatableComponent.of("action"), TextComponent.of("Sub-command to run."))
                .withCommands(group.getAllCommands().toList())
                .required()
                .build();
    }

    /** Registers {@code /brush <name>} with its parts and a required sub-command; the actor needs its permission. */
    private static void registerBrush(CommandManager manager, String name, String description,
            Consumer<CommandManager> registration, CommandPart... parts) {
        manager.register(name, b -> {
            b.description(TextComponent.of(description));
            b.addParts(parts);
            b.addPart(subCommands(registration));
            // Brush permissions come from the name rather than from an annotation: "paint"
            // requires "worldedit.brush.paint". If no actor is injected, the condition fails.
            b.condition(context -> context.injectedValue(Key.of(Actor.class))
                    .map(actor -> actor.hasPermission("worldedit.brush." + name)).orElse(false));
            b.action(parameters -> 0);
        });
    }

    private void registerConverters() {
        // The mask parses against the world injected for this call; orElseThrow throws when none
        // is present, and handleCommand's catch-all reports that as a general error.
        commandManager.registerConverter(Key.of(Mask.class),
                (input, context) -> Mask.parse(input, context.injectedValue(WORLD_KEY).orElseThrow()));
        commandManager.registerConverter(Key.of(Pattern.class), (input, context) -> Pattern.parse(input));
        commandManager.registerConverter(Key.of(BiomeType.class), (input, context) -> BiomeType.REGISTRY.parse(input));
        commandManager.registerConverter(Key.of(BaseItem.class),
                (input, context) -> new BaseItem(ItemType.REGISTRY.parse(input)));
        commandManager.registerConverter(Key.of(TreeType.class), (input, context) -> TreeType.lookup(input)
                .orElseThrow(() -> new IllegalArgumentException("unknown tree type " + input)));
        // There are two direction converters. A Direction parameter carrying the annotation
        // instance from diagonals (includeDiagonals = true) accepts diagonals. A BlockVector3
        // parameter keyed by the annotation type alone goes through direction with diagonals
        // refused.
        commandManager.registerConverter(Key.of(Direction.class, diagonals()),
                (input, context) -> direction(input, context, true));
        commandManager.registerConverter(
                Key.of(BlockVector3.class, com.sk89q.worldedit.internal.annotation.Direction.class),
                (input, context) -> direction(input, context, false).toBlockVector());
        // The pattern 'uuuu' is the proleptic year, which STRICT resolution can use without an
        // era. STRICT rejects impossible days, such as day 31 of a 30-day month, instead of
        // adjusting them. When only the date is given, the hour defaults to 0, so the value is
        // midnight in the session's time zone.
        DateTimeFormatter date = new DateTimeFormatterBuilder().appendPattern("uuuu-MM-dd['T'HH:mm[:ss]]")
                .parseDefaulting(ChronoField.HOUR_OF_DAY, 0).toFormatter().withResolverStyle(ResolverStyle.STRICT);
        commandManager.registerConverter(Key.of(ZonedDateTime.class), (input, context) -> {
            try {
                return LocalDateTime.parse(input, date)
                        .atZone(context.injectedValue(SESSION_KEY).orElseThrow().getTimeZone());
            } catch (DateTimeParseException e) {
                // The parse error becomes an argument error naming the input and the accepted
                // forms, so the actor sees usage rather than the parser's message.
                throw new IllegalArgumentException(
                        "unknown date " + input + "; use yyyy-MM-dd or yyyy-MM-ddTHH:mm[:ss]");
            }
        });
        // This mask is parsed against the session clipboard's transformed view, not the world. An
        // empty clipboard becomes an argument error that carries the exception's message.
        commandManager.registerConverter(Key.of(Mask.class, ClipboardMask.class), (input, context) -> {
            try {
                return Mask.parse(input, context.injectedValue(SESSION_KEY).orElseThrow()
                        .getClipboard().transformed());
            } catch (EmptyClipboardException e) {
                throw new IllegalArgumentException(e.getMessage());
            }
        });
        // Shape names map to RegionFactory constants by upper-casing, so "sphere" becomes SPHERE.
        // Any other name gives an argument error.
        commandManager.registerConverter(SHAPE_KEY, (input, context) -> Enums.getIfPresent(RegionFactory.class,
                input.toUpperCase(Locale.ROOT)).toJavaUtil().orElseThrow(() -> new IllegalArgumentException(
                "unknown shape " + input + " (choices: cube, sphere, cyl)")));
        commandManager.registerConverter(Key.of(ClipboardFormat.class), (input, context) -> ClipboardFormat
                .findByAlias(input).orElseThrow(() -> new IllegalArgumentException("unknown format " + input)));
        commandManager.registerConverter(Key.of(ClipboardShareDestination.class), (input, context) ->
                ClipboardShareDestination.findByAlias(input)
                        .orElseThrow(() -> new IllegalArgumentException("unknown share destination " + input)));
        // The schematic name is resolved inside the schematics folder against the extensions of
        // every format in ClipboardFormat.ALL, which as declared gives only "schem". A
        // FilenameException becomes an argument error with its message.
        commandManager.registerConverter(Key.of(Path.class, SchematicPath.class), (input, context) -> {
            try {
                return worldEdit.getSafeOpenFile(worldEdit.getSchematicsFolder(), input,
                        ClipboardFormat.ALL.stream().map(ClipboardFormat::getFileExtension).toList());
            } catch (FilenameException e) {
                throw new IllegalArgumentException(e.getMessage());
            }
        });
    }

    /**
     * "me" in any case means the player's look direction and fails for a non-player actor. Any
     * other input must be an enum constant name in any case, so "north" gives NORTH. The diagonal
     * check runs after both branches, so a player looking diagonally is also refused where
     * diagonals are excluded.
     */
    private static Direction direction(String input, InjectedValueAccess context, boolean includeDiagonals) {
        Direction direction;
        if (input.equalsIgnoreCase("me")) {
            direction = context.injectedValue(PLAYER_KEY)
                    .orElseThrow(() -> new IllegalArgumentException("only a player looks somewhere"))
                    .getLookDirection();
        } else {
            try {
                direction = Direction.valueOf(input.toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException e) {
                throw new IllegalArgumentException("unknown direction " + input);
            }
        }
        if (direction.isDiagonal() && !includeDiagonals) {
            throw new IllegalArgumentException("a diagonal direction is not allowed here");
        }
        return direction;
    }

    /**
     * Reads a real annotation instance with includeDiagonals = true off the first parameter of
     * diagonalsCarrier. The [0][0] index takes the first annotation of the first parameter.
     * Renaming that method or changing its parameter makes the constructor fail with
     * IllegalStateException.
     */
    private static Annotation diagonals() {
        try {
            return PlatformCommandManager.class.getDeclaredMethod("diagonalsCarrier", Object.class)
                    .getParameterAnnotations()[0][0];
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The method only carries the annotation that diagonals reads, so its name and single Object
     * parameter must match the lookup there.
     */
    @SuppressWarnings("unused")
    private static void diagonalsCarrier(
            @com.sk89q.worldedit.internal.annotation.Direction(includeDiagonals = true) Object value) {
    }

    /** Runs a command line (without the chat's slash) for the actor, and answers every failure with a message. */
    public void handleCommand(Actor actor, String line) {
        // A line that yields no tokens returns silently, without a message or a session lookup.
        List<String> args = CommandManager.tokenize(line);
        if (args.isEmpty()) {
            return;
        }
        LocalSession session = worldEdit.getSession(actor);
        @Nullable Player player = actor instanceof Player p ? p : null;
        // A console has no world of its own, so it borrows the platform's first world. When the
        // platform lists no worlds, it gets null.
        @Nullable World world = player != null ? player.getWorld()
                : worldEdit.getPlatform().getWorlds().stream().findFirst().orElse(null);
        InjectedValueStore store = new InjectedValueStore();
        store.injectValue(Key.of(Actor.class), () -> actor);
        store.injectValue(PLAYER_KEY, () -> player);
        store.injectValue(SESSION_KEY, () -> session);
        store.injectValue(WORLD_KEY, () -> world);
        // Each call of this supplier makes a new EditSession; with no world it supplies null.
        store.injectValue(Key.of(EditSession.class), () -> world == null ? null : new EditSession(world));
        // An incomplete selection is wrapped in an unchecked IllegalStateException so it fits the
        // supplier. The cause-chain loop in the catch-all can recover the original if it is a
        // WorldEditException.
        store.injectValue(Key.of(Region.class, Selection.class), () -> {
            try {
                return session.getSelection(world);
            } catch (IncompleteRegionException e) {
                throw new IllegalStateException(e);
            }
        });
        try {
            commandManager.execute(store, args);
        } catch (ConditionFailedException e) {
            actor.printError(TextComponent.of("You have no permission to use that command."));
        } catch (NoSuchCommandException e) {
            actor.printError(TextComponent.of(e.getMessage()));
        } catch (CommandException e) {
            actor.printError(TextComponent.of(e.getMessage() + " Usage: " + e.getUsage()));
        } catch (Exception e) {
            // Walks the cause chain to the first WorldEditException and prints only its message.
            // If the chain ends without one, the actor sees "An error occurred: " followed by the
            // outer exception's toString.
            Throwable cause = e;
            while (!(cause instanceof WorldEditException) && cause.getCause() != null) {
                cause = cause.getCause();
            }
            actor.printError(TextComponent.of(cause instanceof WorldEditException
                    ? cause.getMessage() : "An error occurred: " + e));
        }
    }
}
