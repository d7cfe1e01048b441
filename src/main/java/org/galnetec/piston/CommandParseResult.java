package org.galnetec.piston;

import com.google.common.collect.ImmutableList;

/** A parsed command line: the commands it names and what they were given. */
public interface CommandParseResult {

    ImmutableList<Command> getExecutionPath();

    CommandParameters getParameters();
}
