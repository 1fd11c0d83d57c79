// Stand-in for the game's ClientWorld (class_638): the loaded entities and the world's registries.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_638 {
    private final List<class_1297> entities = new CopyOnWriteArrayList<>();
    private final class_5455 registries = new class_5455() {
    };

    public Iterable<class_1297> method_18112() {
        return entities;
    }

    public void addEntity(class_1297 entity) {
        entities.add(entity);
    }

    public class_5455 method_30349() {
        return registries;
    }
}
