package org.galnetec.piston.exception;

/** An unknown command or sub-command. */
public class NoSuchCommandException extends CommandException {

    /**
     * For an unknown first word, the usage is just a slash and that word.
     */
    public NoSuchCommandException(String message, String usage) {
        super(message, usage);
    }
}
