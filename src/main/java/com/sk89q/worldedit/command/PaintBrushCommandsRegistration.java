/*
 * Registers three paint-brush subcommands (forest, item and set) on a command manager and turns
 * each call into a direct call on a PaintBrushCommands instance. A caller gets an instance from
 * builder(), sets the command manager, the container instance and the permission-condition
 * generator, optionally sets listeners, and then calls build(). build() reads these fields, so
 * they must be set first. When a command runs, its cmd$ method looks up the target method by
 * reflection, tells listeners before the call, collects injected values and parsed arguments
 * through the extract$ helpers, and tells listeners again after success or after a throw. The
 * static keys link each argument part to the type the manager converts its text into.
 */
package com.sk89q.worldedit.command;

/**
 * Registers the commands of {@link com.sk89q.worldedit.command.PaintBrushCommands}
 * on a command manager.
 *
 * @see com.sk89q.worldedit.command.PaintBrushCommands
 */
public final class PaintBrushCommandsRegistration
        implements org.galnetec.piston.gen.CommandRegistration<com.sk89q.worldedit.command.PaintBrushCommands>,
        com.sk89q.worldedit.command.util.CommandPermissionsConditionGenerator.Registration {

    /**
     * Each key pairs a value type with an optional qualifier annotation. The manager uses these
     * keys both to find converters for argument parts and to fetch injected values such as the
     * player and session.
     */
    private static final org.galnetec.piston.inject.Key<com.sk89q.worldedit.world.generation.TreeType> treeType_Key =
            org.galnetec.piston.inject.Key.of(com.sk89q.worldedit.world.generation.TreeType.class);
    private static final org.galnetec.piston.inject.Key<com.sk89q.worldedit.blocks.BaseItem> baseItem_Key =
            org.galnetec.piston.inject.Key.of(com.sk89q.worldedit.blocks.BaseItem.class);
    private static final org.galnetec.piston.inject.Key<com.sk89q.worldedit.util.Direction> direction_directionIncludeDiagonalstrue_Key =
            org.galnetec.piston.inject.Key.of(
                    com.sk89q.worldedit.util.Direction.class,
                    new Object() {
                        // Reads the annotation instance back from this method's own parameter
                        java.lang.annotation.Annotation directionAnnotation(@com.sk89q.worldedit.internal.annotation.Direction(includeDiagonals = true) Object value) {
                            try {
                                // An annotation cannot be created with new, so the anonymous class
                                // reads it back by reflection. Index [0][0] means the first
                                // parameter's first annotation, which here is the @Direction
                                // written on value.
                                return getClass().getDeclaredMethod("directionAnnotation", Object.class).getParameterAnnotations()[0][0];
                            } catch (NoSuchMethodException e) {
                                // This branch runs only if the method name or parameter type in
                                // this lookup stops matching the declaration above. The exception
                                // escapes the static initializer, so the class fails to initialize
                                // instead of getting an unqualified key.
                                throw new RuntimeException(e);
                            }
                        }
                    }.directionAnnotation(null)
            );
    private static final org.galnetec.piston.inject.Key<com.sk89q.worldedit.function.pattern.Pattern> pattern_Key =
            org.galnetec.piston.inject.Key.of(com.sk89q.worldedit.function.pattern.Pattern.class);
    private static final org.galnetec.piston.inject.Key<com.sk89q.worldedit.entity.Player> player_Key =
            org.galnetec.piston.inject.Key.of(com.sk89q.worldedit.entity.Player.class);
    private static final org.galnetec.piston.inject.Key<com.sk89q.worldedit.LocalSession> localSession_Key =
            org.galnetec.piston.inject.Key.of(com.sk89q.worldedit.LocalSession.class);
    /**
     * The setters below fill in this field and build() reads it. If it is still null when build()
     * runs, the first register call throws a NullPointerException.
     */
    private org.galnetec.piston.CommandManager commandManager;
    /**
     * Every cmd$ method calls its target on this instance. A null here fails only when a command
     * is invoked, not when build() runs.
     */
    private com.sk89q.worldedit.command.PaintBrushCommands containerInstance;
    /**
     * In this class only the item subcommand uses this generator, so forest and set are registered
     * without a condition.
     */
    private com.sk89q.worldedit.command.util.CommandPermissionsConditionGenerator commandPermissionsConditionGenerator;
    /**
     * Starts as an empty list, so commands run with no listeners if listeners(...) is never
     * called.
     */
    private com.google.common.collect.ImmutableList<org.galnetec.piston.gen.CommandCallListener> listeners = com.google.common.collect.ImmutableList.of();

    /**
     * The constructor is private, so instances can only come from builder().
     */
    private PaintBrushCommandsRegistration() {
    }

    /**
     * Create a new builder for this class.
     */
    public static PaintBrushCommandsRegistration builder() {
        // Each call returns a new registration with no configuration, so separate registrations
        // share no state.
        return new PaintBrushCommandsRegistration();
    }

    /**
     * Set the command manager.
     */
    @Override
    public PaintBrushCommandsRegistration commandManager(org.galnetec.piston.CommandManager value) {
        // Returning this lets the setters be chained before build().
        this.commandManager = value;
        return this;
    }

    /**
     * Set the container instance.
     */
    @Override
    public PaintBrushCommandsRegistration containerInstance(com.sk89q.worldedit.command.PaintBrushCommands value) {
        this.containerInstance = value;
        return this;
    }

    /**
     * Set the command permissions condition generator.
     */
    @Override
    public PaintBrushCommandsRegistration commandPermissionsConditionGenerator(com.sk89q.worldedit.command.util.CommandPermissionsConditionGenerator value) {
        this.commandPermissionsConditionGenerator = value;
        return this;
    }

    /**
     * Set the listeners.
     */
    @Override
    public PaintBrushCommandsRegistration listeners(java.util.Collection<org.galnetec.piston.gen.CommandCallListener> value) {
        // copyOf takes a snapshot, so later changes to the caller's collection do not affect which
        // listeners are notified. Guava rejects a null collection or a null element with a
        // NullPointerException.
        this.listeners = com.google.common.collect.ImmutableList.copyOf(value);
        return this;
    }

    /**
     * Each register call names a subcommand and configures it: no aliases, a description, its
     * argument parts in the order the user types them, and the action that adapts the call.
     */
    @Override
    public void build() {
        this.commandManager.register(
          "forest",
          subCommand -> {
              subCommand.aliases(com.google.common.collect.ImmutableList.of());
              subCommand.description(com.sk89q.worldedit.util.formatting.text.TextComponent.of("Plant trees"));
              // The part listed here is the same object that extract$type reads later. Registering
              // a different part instance would leave the extractor reading a part the parser
              // never filled.
              subCommand.parts(com.google.common.collect.ImmutableList.of(
                      typePart
              ));
              // The method reference binds this registration, so the action uses whatever
              // containerInstance and listeners are set on it.
              subCommand.action(this::cmd$forest);
          }
        );
        this.commandManager.register(
          "item",
          subCommand -> {
              subCommand.aliases(com.google.common.collect.ImmutableList.of());
              subCommand.description(com.sk89q.worldedit.util.formatting.text.TextComponent.of("Use an item"));
              // The user types the item argument first and then the optional direction.
              subCommand.parts(com.google.common.collect.ImmutableList.of(
                      itemPart,
                      directionPart
              ));
              subCommand.action(this::cmd$item);
              // The lookup must list item's exact parameter types in order, including
              // CommandParameters first. The generator builds the permission condition from that
              // reflected method.
              java.lang.reflect.Method commandMethod = org.galnetec.piston.internal.RegistrationUtil.getCommandMethod(
                      com.sk89q.worldedit.command.PaintBrushCommands.class,
                      "item",
                      org.galnetec.piston.CommandParameters.class,
                      com.sk89q.worldedit.entity.Player.class,
                      com.sk89q.worldedit.LocalSession.class,
                      com.sk89q.worldedit.blocks.BaseItem.class,
                      com.sk89q.worldedit.util.Direction.class
              );
              org.galnetec.piston.Command.Condition condition =
                      commandPermissionsConditionGenerator.generateCondition(commandMethod);
              // Only item gets a condition in this class. The manager checks it before the action
              // runs.
              subCommand.condition(condition);
          }
        );
        this.commandManager.register(
          "set",
          subCommand -> {
              subCommand.aliases(com.google.common.collect.ImmutableList.of());
              subCommand.description(com.sk89q.worldedit.util.formatting.text.TextComponent.of("Place a block"));
              subCommand.parts(com.google.common.collect.ImmutableList.of(
                      patternPart
              ));
              subCommand.action(this::cmd$set);
          }
        );
    }

    /**
     * This method returns the fixed value 1 whenever forest returns normally.
     */
    private int cmd$forest(org.galnetec.piston.CommandParameters parameters) throws com.sk89q.worldedit.WorldEditException {
        // The reflected method is not used to invoke forest. It only identifies the command to the
        // listener callbacks.
        final java.lang.reflect.Method cmdMethod = org.galnetec.piston.internal.RegistrationUtil.getCommandMethod(
                com.sk89q.worldedit.command.PaintBrushCommands.class,
                "forest",
                org.galnetec.piston.CommandParameters.class,
                com.sk89q.worldedit.entity.Player.class,
                com.sk89q.worldedit.LocalSession.class,
                com.sk89q.worldedit.world.generation.TreeType.class
        );
        // Listeners are notified before any argument is extracted. A conversion failure inside the
        // try block therefore reaches listenersAfterThrow rather than being missed.
        org.galnetec.piston.internal.RegistrationUtil.listenersBeforeCall(this.listeners, cmdMethod, parameters);
        try {
            this.containerInstance.forest(extract$parameters(parameters), extract$player(parameters), extract$localSession(parameters), extract$type(parameters));
            // forest returns nothing, so success is always reported as 1.
            final int result = 1;
            org.galnetec.piston.internal.RegistrationUtil.listenersAfterCall(this.listeners, cmdMethod, parameters);
            return result;
        } catch (Throwable t) {
            // The catch takes every Throwable so listeners see each failure, including unchecked
            // ones, and then rethrows it unchanged. Precise rethrow lets this compile under the
            // narrower throws clause.
            org.galnetec.piston.internal.RegistrationUtil.listenersAfterThrow(this.listeners, cmdMethod, parameters, t);
            throw t;
        }
    }

    /**
     * This follows the same pattern as cmd$forest, with item and direction as the parsed
     * arguments.
     */
    private int cmd$item(org.galnetec.piston.CommandParameters parameters) throws com.sk89q.worldedit.WorldEditException {
        final java.lang.reflect.Method cmdMethod = org.galnetec.piston.internal.RegistrationUtil.getCommandMethod(
                com.sk89q.worldedit.command.PaintBrushCommands.class,
                "item",
                org.galnetec.piston.CommandParameters.class,
                com.sk89q.worldedit.entity.Player.class,
                com.sk89q.worldedit.LocalSession.class,
                com.sk89q.worldedit.blocks.BaseItem.class,
                com.sk89q.worldedit.util.Direction.class
        );
        org.galnetec.piston.internal.RegistrationUtil.listenersBeforeCall(this.listeners, cmdMethod, parameters);
        try {
            // The argument order matches item's parameter list: parameters, player, session, item
            // and direction.
            this.containerInstance.item(extract$parameters(parameters), extract$player(parameters), extract$localSession(parameters), extract$item(parameters), extract$direction(parameters));
            final int result = 1;
            org.galnetec.piston.internal.RegistrationUtil.listenersAfterCall(this.listeners, cmdMethod, parameters);
            return result;
        } catch (Throwable t) {
            org.galnetec.piston.internal.RegistrationUtil.listenersAfterThrow(this.listeners, cmdMethod, parameters, t);
            throw t;
        }
    }

    /**
     * This follows the same pattern as cmd$forest, with the pattern as the only parsed argument.
     */
    private int cmd$set(org.galnetec.piston.CommandParameters parameters) throws com.sk89q.worldedit.WorldEditException {
        final java.lang.reflect.Method cmdMethod = org.galnetec.piston.internal.RegistrationUtil.getCommandMethod(
                com.sk89q.worldedit.command.PaintBrushCommands.class,
                "set",
                org.galnetec.piston.CommandParameters.class,
                com.sk89q.worldedit.entity.Player.class,
                com.sk89q.worldedit.LocalSession.class,
                com.sk89q.worldedit.function.pattern.Pattern.class
        );
        org.galnetec.piston.internal.RegistrationUtil.listenersBeforeCall(this.listeners, cmdMethod, parameters);
        try {
            this.containerInstance.set(extract$parameters(parameters), extract$player(parameters), extract$localSession(parameters), extract$pattern(parameters));
            final int result = 1;
            org.galnetec.piston.internal.RegistrationUtil.listenersAfterCall(this.listeners, cmdMethod, parameters);
            return result;
        } catch (Throwable t) {
            org.galnetec.piston.internal.RegistrationUtil.listenersAfterThrow(this.listeners, cmdMethod, parameters, t);
            throw t;
        }
    }

    /**
     * Field initializers run during construction, so this part exists before build() uses it, even
     * though it is declared below build(). Its defaultsTo list is empty, so no fallback text is
     * supplied.
     */
    private final org.galnetec.piston.part.CommandArgument typePart = org.galnetec.piston.part.CommandParts.arg(
            com.sk89q.worldedit.util.formatting.text.TranslatableComponent.of("type"),
            com.sk89q.worldedit.util.formatting.text.TextComponent.of("The type of tree to plant")
            )
            .defaultsTo(com.google.common.collect.ImmutableList.of())
            .ofTypes(com.google.common.collect.ImmutableList.of(treeType_Key))
            .build();

    /**
     * Passes the raw parameters through, because each target method takes CommandParameters as its
     * first argument.
     */
    private org.galnetec.piston.CommandParameters extract$parameters(org.galnetec.piston.CommandParameters parameters) {
        return parameters;
    }

    private com.sk89q.worldedit.entity.Player extract$player(org.galnetec.piston.CommandParameters parameters) {
        // injectedValue returns an Optional, and requireOptional unwraps it. The key and the name
        // "player" it receives identify the value if it is absent.
        return org.galnetec.piston.internal.RegistrationUtil.requireOptional(player_Key, "player", parameters.injectedValue(player_Key));
    }

    private com.sk89q.worldedit.LocalSession extract$localSession(org.galnetec.piston.CommandParameters parameters) {
        // This uses the same unwrapping as extract$player, with the session key and the name
        // "localSession".
        return org.galnetec.piston.internal.RegistrationUtil.requireOptional(localSession_Key, "localSession", parameters.injectedValue(localSession_Key));
    }

    private com.sk89q.worldedit.world.generation.TreeType extract$type(org.galnetec.piston.CommandParameters parameters) {
        // value(parameters) gives the converted values for this part, and asSingle takes one
        // TreeType under the same key given to ofTypes above.
        return this.typePart.value(parameters).asSingle(treeType_Key);
    }

    private final org.galnetec.piston.part.CommandArgument itemPart = org.galnetec.piston.part.CommandParts.arg(
            com.sk89q.worldedit.util.formatting.text.TranslatableComponent.of("item"),
            com.sk89q.worldedit.util.formatting.text.TextComponent.of("The type of item to use")
            )
            .defaultsTo(com.google.common.collect.ImmutableList.of())
            .ofTypes(com.google.common.collect.ImmutableList.of(baseItem_Key))
            .build();

    private com.sk89q.worldedit.blocks.BaseItem extract$item(org.galnetec.piston.CommandParameters parameters) {
        // The item is read under baseItem_Key, which matches itemPart's ofTypes list.
        return this.itemPart.value(parameters).asSingle(baseItem_Key);
    }

    /**
     * The default token "up" is used when the direction is left out, and it is parsed under the
     * diagonal-enabled key like typed input.
     */
    private final org.galnetec.piston.part.CommandArgument directionPart = org.galnetec.piston.part.CommandParts.arg(
            com.sk89q.worldedit.util.formatting.text.TranslatableComponent.of("direction"),
            com.sk89q.worldedit.util.formatting.text.TextComponent.of("The direction in which the item will be applied")
            )
            .defaultsTo(com.google.common.collect.ImmutableList.of("up"))
            .ofTypes(com.google.common.collect.ImmutableList.of(direction_directionIncludeDiagonalstrue_Key))
            .build();

    private com.sk89q.worldedit.util.Direction extract$direction(org.galnetec.piston.CommandParameters parameters) {
        // This must use the same qualified key as directionPart's ofTypes. A plain Direction key
        // would be a different key.
        return this.directionPart.value(parameters).asSingle(direction_directionIncludeDiagonalstrue_Key);
    }

    /**
     * Its default list is empty, like typePart's, so the set command has no fallback pattern text.
     */
    private final org.galnetec.piston.part.CommandArgument patternPart = org.galnetec.piston.part.CommandParts.arg(
            com.sk89q.worldedit.util.formatting.text.TranslatableComponent.of("pattern"),
            com.sk89q.worldedit.util.formatting.text.TextComponent.of("The pattern of blocks to use")
            )
            .defaultsTo(com.google.common.collect.ImmutableList.of())
            .ofTypes(com.google.common.collect.ImmutableList.of(pattern_Key))
            .build();

    private com.sk89q.worldedit.function.pattern.Pattern extract$pattern(org.galnetec.piston.CommandParameters parameters) {
        // One Pattern is read under pattern_Key and passed to set as its last argument.
        return this.patternPart.value(parameters).asSingle(pattern_Key);
    }
}
