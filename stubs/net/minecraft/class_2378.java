// Stand-in for the game's Registry (class_2378): values by identifier and identifiers by value.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class class_2378<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    T register(String id, T value) {
        class_2960 key = class_2960.parse(id);
        byId.put(key, value);
        ids.put(value, key);
        return value;
    }

    /** The value's id, or null when it is not registered. */
    public class_2960 method_10221(T value) {
        return ids.get(value);
    }

    public T get(class_2960 id) {
        return byId.get(id);
    }
}
