package org.galnetec.piston.gen;

import java.util.Collection;

import org.galnetec.piston.CommandManager;

/** Registers the commands of a container class on a command manager. */
public interface CommandRegistration<CI> {

    /**
     * Each setter returns a registration so calls can chain; build then registers the commands.
     */
    CommandRegistration<CI> commandManager(CommandManager manager);

    CommandRegistration<CI> containerInstance(CI containerInstance);

    CommandRegistration<CI> listeners(Collection<CommandCallListener> listeners);

    void build();
}
