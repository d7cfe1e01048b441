package org.galnetec.piston.converter;

import org.galnetec.piston.inject.InjectedValueAccess;

/** Converts one token; rejects it by throwing an {@link IllegalArgumentException} whose message is the reason. */
@FunctionalInterface
public interface ArgumentConverter<T> {

    /**
     * A rejection becomes a ConversionFailedException naming the argument and carrying the
     * message.
     */
    T convert(String argument, InjectedValueAccess context);
}
