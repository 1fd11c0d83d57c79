// Stand-in for the game's Item (class_1792): an item kind; its id is kept by the item registry.
package net.minecraft;

public final class class_1792 {
    /** The registered item, or IllegalArgumentException for an unknown or malformed id. */
    public static class_1792 byId(String id) {
        class_1792 item = class_7923.field_41178.get(class_2960.parse(id));
        if (item == null) throw new IllegalArgumentException("Unknown item '" + id + "'");
        return item;
    }
}
