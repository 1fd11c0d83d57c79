// Stand-in for the game's ItemStackArgument (class_2290): an item with component changes, as the
// item argument of /give.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

public final class class_2290 {
    private final class_6880<class_1792> item;
    private final class_9326 components;

    public class_2290(class_6880<class_1792> item, class_9326 components) {
        this.item = item;
        this.components = components;
    }

    /** minecraft:id[minecraft:comp=SNBT,...,!minecraft:comp]: set components first, removed ones last. */
    public String method_9782(class_7225.class_7874 registries) {
        List<String> set = new ArrayList<>();
        List<String> removed = new ArrayList<>();
        components.changes().forEach((type, value) -> {
            class_2960 id = class_7923.field_49658.method_10221(type);
            if (value.isPresent()) {
                set.add(id + "=" + value.get());
            } else {
                removed.add("!" + id);
            }
        });
        set.addAll(removed);
        String id = class_7923.field_41178.method_10221(item.value()).toString();
        return set.isEmpty() ? id : id + "[" + String.join(",", set) + "]";
    }

    public class_1799 method_9781(int count, boolean checkOverstack) throws CommandSyntaxException {
        // The limit here is a fixed 99 for every item, whereas the game compares the count with
        // the item's own maximum stack size.
        if (checkOverstack && count > 99) {
            throw new CommandSyntaxException("Can't give more than 99 of " + class_7923.field_41178.method_10221(item.value()));
        }
        return new class_1799(item.value(), count, components);
    }
}
