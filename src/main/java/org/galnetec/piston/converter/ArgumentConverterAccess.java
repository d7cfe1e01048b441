package org.galnetec.piston.converter;

import java.util.Optional;

import org.galnetec.piston.inject.Key;

/** Gives the converter registered for a key. */
public interface ArgumentConverterAccess {

    <T> Optional<ArgumentConverter<T>> getConverter(Key<T> key);
}
