/*
 * Signals a token its converter rejected, keeping the converter's exception as cause.
 */
package org.galnetec.piston.exception;

/** A value its converter rejected. */
public class ConversionFailedException extends CommandException {

    public ConversionFailedException(String message, String usage, IllegalArgumentException cause) {
        super(message, usage);
        // CommandException takes no cause, so it is attached here.
        initCause(cause);
    }
}
