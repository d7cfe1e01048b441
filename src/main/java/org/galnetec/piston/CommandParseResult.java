package org.galnetec.piston;

import com.google.common.collect.ImmutableList;

/** A parsed command line: the commands it names. */
public interface CommandParseResult {

    /**
     * Outermost command first; the last is the one whose action runs.
     */
    ImmutableList<Command> getExecutionPath();
}
