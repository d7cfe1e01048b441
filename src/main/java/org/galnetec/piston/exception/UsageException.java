package org.galnetec.piston.exception;

/** Arguments that do not fit the command: missing, too many, or no sub-command. */
public class UsageException extends CommandException {

    /**
     * usage is that of the path parsed so far, sub-commands included.
     */
    public UsageException(String message, String usage) {
        super(message, usage);
    }
}
