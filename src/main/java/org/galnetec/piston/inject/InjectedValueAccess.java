package org.galnetec.piston.inject;

import java.util.Optional;

/** Gives the values injected for a command, by key. */
public interface InjectedValueAccess {

    <T> Optional<T> injectedValue(Key<T> key);
}
