package com.sk89q.worldedit.world.registry;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

import org.jspecify.annotations.Nullable;

/** Values by id, filled by the platform at start; an id without a namespace means {@code minecraft:}. */
public final class Registry<V> {

    private final String kind;
    private final Map<String, V> values = new TreeMap<>();

    public Registry(String kind) {
        this.kind = kind;
    }

    public void register(String id, V value) {
        // A second value under the same id replaces the first.
        values.put(id, value);
    }

    private @Nullable V get(String id) {
        // Only an id without a colon gets the prefix: "stone" is looked up as "minecraft:stone".
        return values.get(id.contains(":") ? id : "minecraft:" + id);
    }

    /** The value of that id, or an {@link IllegalArgumentException} naming it. */
    public V parse(String id) {
        // The id is lower-cased before lookup, so only ids registered in lower case can be found.
        V value = get(id.toLowerCase());
        if (value == null) {
            throw new IllegalArgumentException("unknown " + kind + " " + id);
        }
        return value;
    }

    public Collection<V> values() {
        return values.values();
    }
}
