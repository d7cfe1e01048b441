package org.galnetec.piston.exception;

/** A command whose condition was not satisfied. */
public class ConditionFailedException extends CommandException {

    public ConditionFailedException(String usage) {
        // The same message for every command; only the usage line tells which.
        super("You may not use this command.", usage);
    }
}
