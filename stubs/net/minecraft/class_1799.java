// Stand-in for the game's ItemStack (class_1799): an item, a count and the stack's component
// changes. CODEC writes {id, count, components} (components left out when there are none, "!" before
// a removed one) in any DynamicOps and reads that shape back from NBT.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public final class class_1799 {
    private static final class_1792 AIR = class_1792.byId("air");
    public static final class_1799 field_8037 = new class_1799(AIR, 0, class_9326.EMPTY);

    public static final Codec<class_1799> field_24671 = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, class_1799 stack) {
            if (stack.method_7960()) return DataResult.error("Item must not be minecraft:air");
            Map<T, T> map = new LinkedHashMap<>();
            map.put(ops.createString("id"), ops.createString(class_7923.field_41178.method_10221(stack.item).toString()));
            map.put(ops.createString("count"), ops.createNumeric(stack.count));
            if (stack.changes.method_57847() > 0) {
                Map<T, T> components = new LinkedHashMap<>();
                stack.changes.changes().forEach((type, value) -> components.put(
                        ops.createString((value.isPresent() ? "" : "!") + class_7923.field_49658.method_10221(type)),
                        value.isPresent() ? type.write(ops, value.get()) : ops.createMap(Map.of())));
                map.put(ops.createString("components"), ops.createMap(components));
            }
            return DataResult.success(ops.createMap(map));
        }

        /** Reads NBT input only. */
        @Override
        public <T> DataResult<class_1799> parse(DynamicOps<T> ops, T input) {
            try {
                if (!(input instanceof class_2487 compound)) throw new IllegalArgumentException("Not a compound: " + input);
                class_1792 item = class_1792.byId(compound.method_68564("id", ""));
                if (item == AIR) throw new IllegalArgumentException("Item must not be minecraft:air");
                // A count outside 1 to 99 is taken as given here (0 or less just makes an empty
                // stack), while the game's item stack codec fails to decode such a count.
                int count = compound.method_10580("count") instanceof class_2514 number ? number.value().intValue() : 1;
                Map<class_9331<?>, Optional<class_2520>> changes = new LinkedHashMap<>();
                if (compound.method_10580("components") instanceof class_2487 components) {
                    for (Map.Entry<String, class_2520> entry : components.method_59874()) {
                        boolean removed = entry.getKey().startsWith("!");
                        class_9331<?> type = class_9331.byId(removed ? entry.getKey().substring(1) : entry.getKey());
                        changes.put(type, removed ? Optional.empty() : Optional.of(type.read(entry.getValue())));
                    }
                }
                return DataResult.success(new class_1799(item, count, new class_9326(changes)));
            } catch (IllegalArgumentException error) {
                return DataResult.error(error.getMessage());
            }
        }
    };

    private final class_1792 item;
    private final int count;
    private final class_9326 changes;

    public class_1799(class_1792 item, int count, class_9326 changes) {
        this.item = item;
        this.count = count;
        this.changes = changes;
    }

    public boolean method_7960() {
        return item == AIR || count <= 0;
    }

    public class_1799 method_7972() {
        return method_7960() ? field_8037 : new class_1799(item, count, changes);
    }

    public class_1792 method_7909() {
        return method_7960() ? AIR : item;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public class_6880<class_1792> method_41409() {
        return new class_6880<>(method_7909());
    }

    public class_9326 method_57380() {
        return changes;
    }

    public class_9323 method_57353() {
        return new class_9323(changes);
    }

    public boolean method_31574(class_1792 item) {
        return method_7909() == item;
    }

    public static boolean method_7973(class_1799 left, class_1799 right) {
        return left.method_7947() == right.method_7947() && method_31577(left, right);
    }

    public static boolean method_31577(class_1799 left, class_1799 right) {
        return left.method_7909() == right.method_7909()
                && (left.method_7960() && right.method_7960() || left.changes.equals(right.changes));
    }
}
