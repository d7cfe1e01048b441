package org.galnetec.piston;

import org.galnetec.piston.inject.Key;
import org.jspecify.annotations.Nullable;

/** The value given for a part, converted on request. */
public interface CommandValue {

    /** The first token converted to the key's type; null when there is none or it is empty. */
    <T> @Nullable T asSingle(Key<T> key);
}
