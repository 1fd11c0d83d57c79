// Stand-in for the game's ComponentChanges (class_9326): the components a stack sets (present
// value) or removes (empty value), in the order they were given.
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public final class class_9326 {
    public static final class_9326 EMPTY = new class_9326(Map.of());

    private final Map<class_9331<?>, Optional<class_2520>> changes;

    public class_9326(Map<class_9331<?>, Optional<class_2520>> changes) {
        this.changes = Collections.unmodifiableMap(new LinkedHashMap<>(changes));
    }

    public int method_57847() {
        return changes.size();
    }

    public Map<class_9331<?>, Optional<class_2520>> changes() {
        return changes;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_9326 that && changes.equals(that.changes);
    }

    @Override
    public int hashCode() {
        return changes.hashCode();
    }
}
