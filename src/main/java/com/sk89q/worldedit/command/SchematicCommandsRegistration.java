/*
 * Registers six schematic subcommands (load, save, share, delete, formats and list) on a command
 * manager and forwards each call to a SchematicCommands instance. Setup follows this order:
 * builder(), then the command manager, container instance and permission-condition generator, then
 * optional listeners, then build(). Every subcommand here gets a permission condition built from
 * its reflected target method. Arguments are described by part fields, which are either positional
 * arguments converted through type keys or single-letter flags that are either present or take a
 * value. At call time the extract$ helpers read these back, and listeners are told before the call
 * and after its success or failure.
 */
package com.sk89q.worldedit.command;

/**
 * Registers the commands of {@link com.sk89q.worldedit.command.SchematicCommands}
 * on a command manager.
 *
 * @see com.sk89q.worldedit.command.SchematicCommands
 */
public final class SchematicCommandsRegistration
        implements org.galnetec.piston.gen.CommandRegistration<com.sk89q.worldedit.command.SchematicCommands>,
        com.sk89q.worldedit.command.util.CommandPermissionsConditionGenerator.Registration {

    /**
     * This key passes the SchematicPath annotation type rather than an annotation instance.
     * Lookups match on Path together with that qualifier, and no attribute values are involved.
     */
    private static final org.galnetec.piston.inject.Key<java.nio.file.Path> path_schematicPath_Key =
            org.galnetec.piston.inject.Key.of(
                    java.nio.file.Path.class,
                    com.sk89q.worldedit.internal.annotation.SchematicPath.class
            );
    private static final org.galnetec.piston.inject.Key<com.sk89q.worldedit.extent.clipboard.io.ClipboardFormat> clipboardFormat_Key =
            org.galnetec.piston.inject.Key.of(com.sk89q.worldedit.extent.clipboard.io.ClipboardFormat.class);
    /**
     * Both filename and schematicName are converted through this one String key.
     */
    private static final org.galnetec.piston.inject.Key<java.lang.String> string_Key =
            org.galnetec.piston.inject.Key.of(java.lang.String.class);
    private static final org.galnetec.piston.inject.Key<com.sk89q.worldedit.extent.clipboard.io.share.ClipboardShareDestination> clipboardShareDestination_Key =
            org.galnetec.piston.inject.Key.of(com.sk89q.worldedit.extent.clipboard.io.share.ClipboardShareDestination.class);
    /**
     * The page flag converts through this boxed Integer key, and extract$page unboxes the result
     * to int.
     */
    private static final org.galnetec.piston.inject.Key<java.lang.Integer> integer_Key =
            org.galnetec.piston.inject.Key.of(java.lang.Integer.class);
    /**
     * Every target method here takes an Actor, fetched through this key.
     */
    private static final org.galnetec.piston.inject.Key<com.sk89q.worldedit.extension.platform.Actor> actor_Key =
            org.galnetec.piston.inject.Key.of(com.sk89q.worldedit.extension.platform.Actor.class);
    private static final org.galnetec.piston.inject.Key<com.sk89q.worldedit.LocalSession> localSession_Key =
            org.galnetec.piston.inject.Key.of(com.sk89q.worldedit.LocalSession.class);
    /**
     * build() reads this field, so commandManager(...) must be called before build().
     */
    private org.galnetec.piston.CommandManager commandManager;
    /**
     * The forwarding happens at invocation, so a null here fails only when a command runs.
     */
    private com.sk89q.worldedit.command.SchematicCommands containerInstance;
    /**
     * build() calls this generator once for each of the six subcommands, so it must be set before
     * build().
     */
    private com.sk89q.worldedit.command.util.CommandPermissionsConditionGenerator commandPermissionsConditionGenerator;
    /**
     * Starts as an empty list, so commands run without listeners unless listeners(...) is called.
     */
    private com.google.common.collect.ImmutableList<org.galnetec.piston.gen.CommandCallListener> listeners = com.google.common.collect.ImmutableList.of();

    /**
     * The constructor is private, so builder() is the only way to get an instance.
     */
    private SchematicCommandsRegistration() {
    }

    /**
     * Create a new builder for this class.
     */
    public static SchematicCommandsRegistration builder() {
        // Each call gives a new registration with every field unset except the empty listener
        // list.
        return new SchematicCommandsRegistration();
    }

    /**
     * Set the command manager.
     */
    @Override
    public SchematicCommandsRegistration commandManager(org.galnetec.piston.CommandManager value) {
        // Returning this lets the setters be chained before build().
        this.commandManager = value;
        return this;
    }

    /**
     * Set the container instance.
     */
    @Override
    public SchematicCommandsRegistration containerInstance(com.sk89q.worldedit.command.SchematicCommands value) {
        this.containerInstance = value;
        return this;
    }

    /**
     * Set the command permissions condition generator.
     */
    @Override
    public SchematicCommandsRegistration commandPermissionsConditionGenerator(com.sk89q.worldedit.command.util.CommandPermissionsConditionGenerator value) {
        this.commandPermissionsConditionGenerator = value;
        return this;
    }

    /**
     * Set the listeners.
     */
    @Override
    public SchematicCommandsRegistration listeners(java.util.Collection<org.galnetec.piston.gen.CommandCallListener> value) {
        // Guava's copyOf takes a snapshot and rejects null elements, so the listener list stays
        // fixed after this call.
        this.listeners = com.google.common.collect.ImmutableList.copyOf(value);
        return this;
    }

    /**
     * Every register call below attaches a permission condition, built from the SchematicCommands
     * method of the same name.
     */
    @Override
    public void build() {
        this.commandManager.register(
          "load",
          subCommand -> {
              subCommand.aliases(com.google.common.collect.ImmutableList.of());
              subCommand.description(com.sk89q.worldedit.util.formatting.text.TextComponent.of("Load a schematic into your clipboard"));
              // load and delete share schematicPart, and load and save share formatPart. A shared
              // part object carries the same name, description, default and conversion in each
              // command.
              subCommand.parts(com.google.common.collect.ImmutableList.of(
                      schematicPart,
                      formatPart
              ));
              subCommand.action(this::cmd$load);
              // The type list must exactly match load's parameters in order. Unlike the
              // paint-brush commands, load takes no CommandParameters argument.
              java.lang.reflect.Method commandMethod = org.galnetec.piston.internal.RegistrationUtil.getCommandMethod(
                      com.sk89q.worldedit.command.SchematicCommands.class,
                      "load",
                      com.sk89q.worldedit.extension.platform.Actor.class,
                      com.sk89q.worldedit.LocalSession.class,
                      java.nio.file.Path.class,
                      com.sk89q.worldedit.extent.clipboard.io.ClipboardFormat.class
              );
              org.galnetec.piston.Command.Condition condition =
                      commandPermissionsConditionGenerator.generateCondition(commandMethod);
              subCommand.condition(condition);
          }
        );
        this.commandManager.register(
          "save",
          subCommand -> {
              subCommand.aliases(com.google.common.collect.ImmutableList.of());
              subCommand.description(com.sk89q.worldedit.util.formatting.text.TextComponent.of("Save your clipboard into a schematic file"));
              // The user gives the file name first and then the format. -f can be set to overwrite
              // an existing file.
              subCommand.parts(com.google.common.collect.ImmutableList.of(
                      filenamePart,
                      formatPart,
                      allowOverwritePart
              ));
              subCommand.action(this::cmd$save);
              // boolean.class is the primitive class object, matching save's primitive parameter
              // for the overwrite flag.
              java.lang.reflect.Method commandMethod = org.galnetec.piston.internal.RegistrationUtil.getCommandMethod(
                      com.sk89q.worldedit.command.SchematicCommands.class,
                      "save",
                      com.sk89q.worldedit.extension.platform.Actor.class,
                      com.sk89q.worldedit.LocalSession.class,
                      java.lang.String.class,
                      com.sk89q.worldedit.extent.clipboard.io.ClipboardFormat.class,
                      boolean.class
              );
              org.galnetec.piston.Command.Condition condition =
                      commandPermissionsConditionGenerator.generateCondition(commandMethod);
              subCommand.condition(condition);
          }
        );
        this.commandManager.register(
          "share",
          subCommand -> {
              subCommand.aliases(com.google.common.collect.ImmutableList.of());
              subCommand.description(com.sk89q.worldedit.util.formatting.text.TextComponent.of("Share your clipboard as a schematic online"));
              // share uses formatPart2, not formatPart, so its format argument has its own
              // description and default.
              subCommand.parts(com.google.common.collect.ImmutableList.of(
                      schematicNamePart,
                      destinationPart,
                      formatPart2
              ));
              subCommand.action(this::cmd$share);
              // The lookup lists share's parameters in the order the cmd$share call passes them.
              java.lang.reflect.Method commandMethod = org.galnetec.piston.internal.RegistrationUtil.getCommandMethod(
                      com.sk89q.worldedit.command.SchematicCommands.class,
                      "share",
                      com.sk89q.worldedit.extension.platform.Actor.class,
                      com.sk89q.worldedit.LocalSession.class,
                      java.lang.String.class,
                      com.sk89q.worldedit.extent.clipboard.io.share.ClipboardShareDestination.class,
                      com.sk89q.worldedit.extent.clipboard.io.ClipboardFormat.class
              );
              org.galnetec.piston.Command.Condition condition =
                      commandPermissionsConditionGenerator.generateCondition(commandMethod);
              subCommand.condition(condition);
          }
        );
        this.commandManager.register(
          "delete",
          subCommand -> {
              // Besides its name, delete can be invoked as "d".
              subCommand.aliases(com.google.common.collect.ImmutableList.of(
                      "d"
              ));
              subCommand.description(com.sk89q.worldedit.util.formatting.text.TextComponent.of("Delete a saved schematic"));
              // delete reuses load's schematicPart, so both commands parse the file argument
              // through path_schematicPath_Key.
              subCommand.parts(com.google.common.collect.ImmutableList.of(
                      schematicPart
              ));
              subCommand.action(this::cmd$delete);
              // delete takes only the actor and the path, so no session is looked up for it.
              java.lang.reflect.Method commandMethod = org.galnetec.piston.internal.RegistrationUtil.getCommandMethod(
                      com.sk89q.worldedit.command.SchematicCommands.class,
                      "delete",
                      com.sk89q.worldedit.extension.platform.Actor.class,
                      java.nio.file.Path.class
              );
              org.galnetec.piston.Command.Condition condition =
                      commandPermissionsConditionGenerator.generateCondition(commandMethod);
              subCommand.condition(condition);
          }
        );
        this.commandManager.register(
          "formats",
          subCommand -> {
              // formats can also be invoked as "listformats" or "f".
              subCommand.aliases(com.google.common.collect.ImmutableList.of(
                      "listformats",
                      "f"
              ));
              subCommand.description(com.sk89q.worldedit.util.formatting.text.TextComponent.of("List available formats"));
              // The parts list is empty, so formats takes no user arguments and receives only the
              // injected actor.
              subCommand.parts(com.google.common.collect.ImmutableList.of(
              ));
              subCommand.action(this::cmd$formats);
              java.lang.reflect.Method commandMethod = org.galnetec.piston.internal.RegistrationUtil.getCommandMethod(
                      com.sk89q.worldedit.command.SchematicCommands.class,
                      "formats",
                      com.sk89q.worldedit.extension.platform.Actor.class
              );
              org.galnetec.piston.Command.Condition condition =
                      commandPermissionsConditionGenerator.generateCondition(commandMethod);
              subCommand.condition(condition);
          }
        );
        this.commandManager.register(
          "list",
          subCommand -> {
              subCommand.aliases(com.google.common.collect.ImmutableList.of(
                      "all",
                      "ls"
              ));
              subCommand.description(com.sk89q.worldedit.util.formatting.text.TextComponent.of("List saved schematics"));
              // The footer is extra text attached to the list command alongside its description.
              subCommand.footer(com.sk89q.worldedit.util.formatting.text.TextComponent.of("Note: Format is not fully verified until loading."));
              // All three parts are flags: -p takes a value, while -d and -n are either present or
              // absent.
              subCommand.parts(com.google.common.collect.ImmutableList.of(
                      pagePart,
                      oldFirstPart,
                      newFirstPart
              ));
              subCommand.action(this::cmd$list);
              // int.class and boolean.class are primitive class objects, matching list's primitive
              // parameters.
              java.lang.reflect.Method commandMethod = org.galnetec.piston.internal.RegistrationUtil.getCommandMethod(
                      com.sk89q.worldedit.command.SchematicCommands.class,
                      "list",
                      com.sk89q.worldedit.extension.platform.Actor.class,
                      int.class,
                      boolean.class,
                      boolean.class
              );
              org.galnetec.piston.Command.Condition condition =
                      commandPermissionsConditionGenerator.generateCondition(commandMethod);
              subCommand.condition(condition);
          }
        );
    }

    /**
     * Precise rethrow lets the catch-all compile with this narrower throws clause, because nothing
     * in the try block declares a checked exception other than FilenameException.
     */
    private int cmd$load(org.galnetec.piston.CommandParameters parameters) throws com.sk89q.worldedit.util.io.file.FilenameException {
        // As in every cmd$ method, the reflected method only identifies the command to listeners.
        // The call itself is made directly on containerInstance.
        final java.lang.reflect.Method cmdMethod = org.galnetec.piston.internal.RegistrationUtil.getCommandMethod(
                com.sk89q.worldedit.command.SchematicCommands.class,
                "load",
                com.sk89q.worldedit.extension.platform.Actor.class,
                com.sk89q.worldedit.LocalSession.class,
                java.nio.file.Path.class,
                com.sk89q.worldedit.extent.clipboard.io.ClipboardFormat.class
        );
        // Listeners are notified before extraction, so a failure converting the path or format is
        // reported through listenersAfterThrow.
        org.galnetec.piston.internal.RegistrationUtil.listenersBeforeCall(this.listeners, cmdMethod, parameters);
        try {
            // The session is fetched through extract$session, which uses the name "session".
            this.containerInstance.load(extract$actor(parameters), extract$session(parameters), extract$schematic(parameters), extract$format(parameters));
            // load returns nothing, so success is always reported as 1.
            final int result = 1;
            org.galnetec.piston.internal.RegistrationUtil.listenersAfterCall(this.listeners, cmdMethod, parameters);
            return result;
        } catch (Throwable t) {
            // Every Throwable goes to the listeners and is then rethrown unchanged, so the manager
            // sees the original failure.
            org.galnetec.piston.internal.RegistrationUtil.listenersAfterThrow(this.listeners, cmdMethod, parameters, t);
            throw t;
        }
    }

    private int cmd$save(org.galnetec.piston.CommandParameters parameters) throws com.sk89q.worldedit.WorldEditException {
        final java.lang.reflect.Method cmdMethod = org.galnetec.piston.internal.RegistrationUtil.getCommandMethod(
                com.sk89q.worldedit.command.SchematicCommands.class,
                "save",
                com.sk89q.worldedit.extension.platform.Actor.class,
                com.sk89q.worldedit.LocalSession.class,
                java.lang.String.class,
                com.sk89q.worldedit.extent.clipboard.io.ClipboardFormat.class,
                boolean.class
        );
        org.galnetec.piston.internal.RegistrationUtil.listenersBeforeCall(this.listeners, cmdMethod, parameters);
        try {
            // allowOverwrite is true only when -f was typed. For example, typing "save plan -f"
            // passes true, and typing "save plan" passes false.
            this.containerInstance.save(extract$actor(parameters), extract$session(parameters), extract$filename(parameters), extract$format(parameters), extract$allowOverwrite(parameters));
            final int result = 1;
            org.galnetec.piston.internal.RegistrationUtil.listenersAfterCall(this.listeners, cmdMethod, parameters);
            return result;
        } catch (Throwable t) {
            org.galnetec.piston.internal.RegistrationUtil.listenersAfterThrow(this.listeners, cmdMethod, parameters, t);
            throw t;
        }
    }

    private int cmd$share(org.galnetec.piston.CommandParameters parameters) throws com.sk89q.worldedit.WorldEditException {
        final java.lang.reflect.Method cmdMethod = org.galnetec.piston.internal.RegistrationUtil.getCommandMethod(
                com.sk89q.worldedit.command.SchematicCommands.class,
                "share",
                com.sk89q.worldedit.extension.platform.Actor.class,
                com.sk89q.worldedit.LocalSession.class,
                java.lang.String.class,
                com.sk89q.worldedit.extent.clipboard.io.share.ClipboardShareDestination.class,
                com.sk89q.worldedit.extent.clipboard.io.ClipboardFormat.class
        );
        org.galnetec.piston.internal.RegistrationUtil.listenersBeforeCall(this.listeners, cmdMethod, parameters);
        try {
            // The last argument comes from formatPart2, which converts through the same key as
            // formatPart but has its own default.
            this.containerInstance.share(extract$actor(parameters), extract$session(parameters), extract$schematicName(parameters), extract$destination(parameters), extract$format2(parameters));
            final int result = 1;
            org.galnetec.piston.internal.RegistrationUtil.listenersAfterCall(this.listeners, cmdMethod, parameters);
            return result;
        } catch (Throwable t) {
            org.galnetec.piston.internal.RegistrationUtil.listenersAfterThrow(this.listeners, cmdMethod, parameters, t);
            throw t;
        }
    }

    private int cmd$delete(org.galnetec.piston.CommandParameters parameters) throws com.sk89q.worldedit.WorldEditException {
        final java.lang.reflect.Method cmdMethod = org.galnetec.piston.internal.RegistrationUtil.getCommandMethod(
                com.sk89q.worldedit.command.SchematicCommands.class,
                "delete",
                com.sk89q.worldedit.extension.platform.Actor.class,
                java.nio.file.Path.class
        );
        org.galnetec.piston.internal.RegistrationUtil.listenersBeforeCall(this.listeners, cmdMethod, parameters);
        try {
            // Only the actor and the schematic path are extracted here, matching delete's two
            // parameters.
            this.containerInstance.delete(extract$actor(parameters), extract$schematic(parameters));
            final int result = 1;
            org.galnetec.piston.internal.RegistrationUtil.listenersAfterCall(this.listeners, cmdMethod, parameters);
            return result;
        } catch (Throwable t) {
            org.galnetec.piston.internal.RegistrationUtil.listenersAfterThrow(this.listeners, cmdMethod, parameters, t);
            throw t;
        }
    }

    /**
     * No throws clause is declared, so the calls inside throw only unchecked exceptions, and the
     * rethrow needs no declaration.
     */
    private int cmd$formats(org.galnetec.piston.CommandParameters parameters) {
        final java.lang.reflect.Method cmdMethod = org.galnetec.piston.internal.RegistrationUtil.getCommandMethod(
                com.sk89q.worldedit.command.SchematicCommands.class,
                "formats",
                com.sk89q.worldedit.extension.platform.Actor.class
        );
        org.galnetec.piston.internal.RegistrationUtil.listenersBeforeCall(this.listeners, cmdMethod, parameters);
        try {
            // formats gets only the actor, because its parts list is empty.
            this.containerInstance.formats(extract$actor(parameters));
            final int result = 1;
            org.galnetec.piston.internal.RegistrationUtil.listenersAfterCall(this.listeners, cmdMethod, parameters);
            return result;
        } catch (Throwable t) {
            org.galnetec.piston.internal.RegistrationUtil.listenersAfterThrow(this.listeners, cmdMethod, parameters, t);
            throw t;
        }
    }

    /**
     * No throws clause is declared, because nothing in the try block throws a checked exception.
     */
    private int cmd$list(org.galnetec.piston.CommandParameters parameters) {
        final java.lang.reflect.Method cmdMethod = org.galnetec.piston.internal.RegistrationUtil.getCommandMethod(
                com.sk89q.worldedit.command.SchematicCommands.class,
                "list",
                com.sk89q.worldedit.extension.platform.Actor.class,
                int.class,
                boolean.class,
                boolean.class
        );
        org.galnetec.piston.internal.RegistrationUtil.listenersBeforeCall(this.listeners, cmdMethod, parameters);
        try {
            // Both sort flags are passed separately, and this method does not reconcile them when
            // -d and -n are given together.
            this.containerInstance.list(extract$actor(parameters), extract$page(parameters), extract$oldFirst(parameters), extract$newFirst(parameters));
            final int result = 1;
            org.galnetec.piston.internal.RegistrationUtil.listenersAfterCall(this.listeners, cmdMethod, parameters);
            return result;
        } catch (Throwable t) {
            org.galnetec.piston.internal.RegistrationUtil.listenersAfterThrow(this.listeners, cmdMethod, parameters, t);
            throw t;
        }
    }

    /**
     * The default list is empty, so no fallback file name is supplied for load or delete.
     */
    private final org.galnetec.piston.part.CommandArgument schematicPart = org.galnetec.piston.part.CommandParts.arg(
            com.sk89q.worldedit.util.formatting.text.TranslatableComponent.of("schematic"),
            com.sk89q.worldedit.util.formatting.text.TextComponent.of("File name.")
            )
            .defaultsTo(com.google.common.collect.ImmutableList.of())
            .ofTypes(com.google.common.collect.ImmutableList.of(path_schematicPath_Key))
            .build();

    private com.sk89q.worldedit.extension.platform.Actor extract$actor(org.galnetec.piston.CommandParameters parameters) {
        // requireOptional unwraps the injected Optional, and the key and name "actor" identify the
        // value if it is absent.
        return org.galnetec.piston.internal.RegistrationUtil.requireOptional(actor_Key, "actor", parameters.injectedValue(actor_Key));
    }

    private com.sk89q.worldedit.LocalSession extract$session(org.galnetec.piston.CommandParameters parameters) {
        // The name passed here is "session", which differs from the PaintBrush registration's
        // "localSession" for the same key.
        return org.galnetec.piston.internal.RegistrationUtil.requireOptional(localSession_Key, "session", parameters.injectedValue(localSession_Key));
    }

    private java.nio.file.Path extract$schematic(org.galnetec.piston.CommandParameters parameters) {
        // This path is read under the SchematicPath-qualified key, the same key schematicPart was
        // built with.
        return this.schematicPart.value(parameters).asSingle(path_schematicPath_Key);
    }

    /**
     * The default token is used when the format is left out, and it goes through
     * clipboardFormat_Key like typed text.
     */
    private final org.galnetec.piston.part.CommandArgument formatPart = org.galnetec.piston.part.CommandParts.arg(
            com.sk89q.worldedit.util.formatting.text.TranslatableComponent.of("format"),
            com.sk89q.worldedit.util.formatting.text.TextComponent.of("Format name.")
            )
            .defaultsTo(com.google.common.collect.ImmutableList.of("sponge"))
            .ofTypes(com.google.common.collect.ImmutableList.of(clipboardFormat_Key))
            .build();

    private com.sk89q.worldedit.extent.clipboard.io.ClipboardFormat extract$format(org.galnetec.piston.CommandParameters parameters) {
        // Both load and save call this, because they register the same formatPart.
        return this.formatPart.value(parameters).asSingle(clipboardFormat_Key);
    }

    /**
     * Its defaultsTo list is empty, so save gets no fallback file name. The text is kept as a
     * plain String rather than converted to a path.
     */
    private final org.galnetec.piston.part.CommandArgument filenamePart = org.galnetec.piston.part.CommandParts.arg(
            com.sk89q.worldedit.util.formatting.text.TranslatableComponent.of("filename"),
            com.sk89q.worldedit.util.formatting.text.TextComponent.of("File name.")
            )
            .defaultsTo(com.google.common.collect.ImmutableList.of())
            .ofTypes(com.google.common.collect.ImmutableList.of(string_Key))
            .build();

    private java.lang.String extract$filename(org.galnetec.piston.CommandParameters parameters) {
        return this.filenamePart.value(parameters).asSingle(string_Key);
    }

    /**
     * -f takes no value, so the flag only records whether it was typed.
     */
    private final org.galnetec.piston.part.NoArgCommandFlag allowOverwritePart = org.galnetec.piston.part.CommandParts.flag(
            'f',
            com.sk89q.worldedit.util.formatting.text.TextComponent.of("Overwrite an existing file.")
            )
            .build();

    private boolean extract$allowOverwrite(org.galnetec.piston.CommandParameters parameters) {
        // in(parameters) reports whether -f appeared in this invocation.
        return this.allowOverwritePart.in(parameters);
    }

    /**
     * Unlike filenamePart, this argument has a one-token default, so the schematic name can be
     * left out.
     */
    private final org.galnetec.piston.part.CommandArgument schematicNamePart = org.galnetec.piston.part.CommandParts.arg(
            com.sk89q.worldedit.util.formatting.text.TranslatableComponent.of("schematicName"),
            com.sk89q.worldedit.util.formatting.text.TextComponent.of("Schematic name. Defaults to name-millis")
            )
            .defaultsTo(com.google.common.collect.ImmutableList.of(""))
            .ofTypes(com.google.common.collect.ImmutableList.of(string_Key))
            .build();

    private java.lang.String extract$schematicName(org.galnetec.piston.CommandParameters parameters) {
        return this.schematicNamePart.value(parameters).asSingle(string_Key);
    }

    /**
     * The default destination token is used when the location is left out, and it is converted
     * through clipboardShareDestination_Key.
     */
    private final org.galnetec.piston.part.CommandArgument destinationPart = org.galnetec.piston.part.CommandParts.arg(
            com.sk89q.worldedit.util.formatting.text.TranslatableComponent.of("destination"),
            com.sk89q.worldedit.util.formatting.text.TextComponent.of("Share location")
            )
            .defaultsTo(com.google.common.collect.ImmutableList.of("ehpaste"))
            .ofTypes(com.google.common.collect.ImmutableList.of(clipboardShareDestination_Key))
            .build();

    private com.sk89q.worldedit.extent.clipboard.io.share.ClipboardShareDestination extract$destination(org.galnetec.piston.CommandParameters parameters) {
        return this.destinationPart.value(parameters).asSingle(clipboardShareDestination_Key);
    }

    /**
     * This is a separate part from formatPart because its description and default differ. It still
     * converts through clipboardFormat_Key.
     */
    private final org.galnetec.piston.part.CommandArgument formatPart2 = org.galnetec.piston.part.CommandParts.arg(
            com.sk89q.worldedit.util.formatting.text.TranslatableComponent.of("format"),
            com.sk89q.worldedit.util.formatting.text.TextComponent.of("Format name")
            )
            .defaultsTo(com.google.common.collect.ImmutableList.of(""))
            .ofTypes(com.google.common.collect.ImmutableList.of(clipboardFormat_Key))
            .build();

    private com.sk89q.worldedit.extent.clipboard.io.ClipboardFormat extract$format2(org.galnetec.piston.CommandParameters parameters) {
        return this.formatPart2.value(parameters).asSingle(clipboardFormat_Key);
    }

    /**
     * -p requires a value named page. Its default "1" is parsed through integer_Key, so leaving
     * out -p gives page 1, and typing "-p 3" gives 3.
     */
    private final org.galnetec.piston.part.ArgAcceptingCommandFlag pagePart = org.galnetec.piston.part.CommandParts.flag(
            'p',
            com.sk89q.worldedit.util.formatting.text.TextComponent.of("Page to view.")
            )
            .withRequiredArg()
            .argNamed(com.sk89q.worldedit.util.formatting.text.TranslatableComponent.of("page"))
            .defaultsTo(com.google.common.collect.ImmutableList.of("1"))
            .ofTypes(com.google.common.collect.ImmutableList.of(integer_Key))
            .build();

    private int extract$page(org.galnetec.piston.CommandParameters parameters) {
        // asSingle returns an Integer that is auto-unboxed to int for list's primitive parameter.
        return this.pagePart.value(parameters).asSingle(integer_Key);
    }

    /**
     * -d takes no value, and its presence alone sets oldFirst to true.
     */
    private final org.galnetec.piston.part.NoArgCommandFlag oldFirstPart = org.galnetec.piston.part.CommandParts.flag(
            'd',
            com.sk89q.worldedit.util.formatting.text.TextComponent.of("Sort by date, oldest first")
            )
            .build();

    private boolean extract$oldFirst(org.galnetec.piston.CommandParameters parameters) {
        return this.oldFirstPart.in(parameters);
    }

    /**
     * -n takes no value, and its presence alone sets newFirst to true.
     */
    private final org.galnetec.piston.part.NoArgCommandFlag newFirstPart = org.galnetec.piston.part.CommandParts.flag(
            'n',
            com.sk89q.worldedit.util.formatting.text.TextComponent.of("Sort by date, newest first")
            )
            .build();

    private boolean extract$newFirst(org.galnetec.piston.CommandParameters parameters) {
        // This is checked separately from -d, so a command that types both flags passes true for
        // each.
        return this.newFirstPart.in(parameters);
    }
}
