/*
 * Static helpers for command registrations: finding a command method by reflection, telling
 * listeners about a call, and unwrapping a required value.
 */
package org.galnetec.piston.internal;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Optional;

import org.galnetec.piston.CommandParameters;
import org.galnetec.piston.gen.CommandCallListener;
import org.galnetec.piston.inject.Key;

/** Helpers for the command registrations. */
public final class RegistrationUtil {

    private RegistrationUtil() {
    }

    public static Method getCommandMethod(Class<?> cls, String name, Class<?>... params) {
        try {
            // getDeclaredMethod finds only methods declared in cls itself, not inherited ones; the
            // checked exception is rethrown unchecked with the class name.
            return cls.getDeclaredMethod(name, params);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException("No command method " + name + " in " + cls.getName(), e);
        }
    }

    public static void listenersBeforeCall(List<CommandCallListener> listeners, Method method,
            CommandParameters parameters) {
        // Listeners are told in list order; an exception from one propagates and the later ones
        // are not told, as in the two helpers below.
        listeners.forEach(listener -> listener.beforeCall(method, parameters));
    }

    public static void listenersAfterCall(List<CommandCallListener> listeners, Method method,
            CommandParameters parameters) {
        listeners.forEach(listener -> listener.afterCall(method, parameters));
    }

    public static void listenersAfterThrow(List<CommandCallListener> listeners, Method method,
            CommandParameters parameters, Throwable cause) {
        listeners.forEach(listener -> listener.afterThrow(method, parameters, cause));
    }

    public static <T> T requireOptional(Key<T> key, String name, Optional<T> optional) {
        // An empty optional becomes an IllegalStateException naming the value and its key.
        return optional.orElseThrow(() -> new IllegalStateException("No value for " + name + " (" + key + ")"));
    }
}
