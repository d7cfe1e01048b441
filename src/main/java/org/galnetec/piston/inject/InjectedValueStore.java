package org.galnetec.piston.inject;

import com.google.common.base.Suppliers;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import org.jspecify.annotations.Nullable;

/** Injected values, each computed at its first request and then kept. */
public final class InjectedValueStore implements InjectedValueAccess {

    private final Map<Key<?>, Supplier<?>> providers = new HashMap<>();

    /** Provides the value of a key; a null result means no value. */
    public <T> void injectValue(Key<T> key, Supplier<@Nullable T> provider) {
        // Memoized: the provider runs at most once, on first request, even if it gives null.
        // Injecting the key again replaces it.
        providers.put(key, Suppliers.memoize(provider::get));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> Optional<T> injectedValue(Key<T> key) {
        Supplier<?> provider = providers.get(key);
        return provider == null ? Optional.empty() : Optional.ofNullable((T) provider.get());
    }
}
