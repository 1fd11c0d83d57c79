// Stand-in for the game's ComponentMap (class_9323): the components a stack has. Items here have no
// default components, so these are the ones its changes set.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class class_9323 {
    private final Map<class_9331<?>, class_2520> values = new LinkedHashMap<>();

    public class_9323(class_9326 changes) {
        changes.changes().forEach((type, value) -> value.ifPresent(present -> values.put(type, present)));
    }

    public Set<class_9331<?>> method_57831() {
        return values.keySet();
    }

    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9331<? extends T> type) {
        return (T) values.get(type);
    }
}
