/*
 * Callbacks around the reflective call of a command method, each given the method and its
 * parameters.
 */
package org.galnetec.piston.gen;

import java.lang.reflect.Method;

import org.galnetec.piston.CommandParameters;

/** Hears the calls of command methods. */
public interface CommandCallListener {

    /**
     * Each callback does nothing by default, so a listener overrides only those it needs.
     */
    default void beforeCall(Method method, CommandParameters parameters) {
    }

    default void afterCall(Method method, CommandParameters parameters) {
    }

    default void afterThrow(Method method, CommandParameters parameters, Throwable cause) {
    }
}
