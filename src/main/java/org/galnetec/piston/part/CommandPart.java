package org.galnetec.piston.part;

import com.sk89q.worldedit.util.formatting.text.Component;

/** A part of a command: a flag, an argument or a choice of sub-commands. */
public interface CommandPart {

    /**
     * Each builder in this package sets the description when it is started.
     */
    Component getDescription();
}
