package org.galnetec.piston.exception;

/** A command line that cannot run, with the usage line of its command. */
public class CommandException extends RuntimeException {

    /**
     * A line such as /biomelist [-p <page>], usually built by CommandManager.usage.
     */
    private final String usage;

    public CommandException(String message, String usage) {
        super(message);
        this.usage = usage;
    }

    public String getUsage() {
        return usage;
    }
}
