// Stand-in for the game's NbtOps (class_2509): DynamicOps over the NBT values of the stand-in.
package net.minecraft;

import com.mojang.serialization.DynamicOps;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

public final class class_2509 implements DynamicOps<class_2520> {
    public static final class_2509 field_11560 = new class_2509();

    /**
     * Keeps the boxed type of value, so an Integer gives an int tag and a Long a long tag, unlike
     * the game's NbtOps, which turns every number into a double tag.
     */
    @Override
    public class_2520 createNumeric(Number value) {
        return new class_2514(value);
    }

    @Override
    public class_2520 createBoolean(boolean value) {
        return new class_2514((byte) (value ? 1 : 0));
    }

    @Override
    public class_2520 createString(String value) {
        return new class_2519(value);
    }

    @Override
    public class_2520 createList(Stream<class_2520> values) {
        class_2499 list = new class_2499();
        values.forEach(list::add);
        return list;
    }

    @Override
    public class_2520 createMap(Map<class_2520, class_2520> values) {
        class_2487 compound = new class_2487();
        values.forEach((key, value) -> compound.put(((class_2519) key).value(), value));
        return compound;
    }

    /** Hands an NBT value over to another format; arrays become lists of numbers. */
    public <U> U convertTo(DynamicOps<U> outOps, class_2520 input) {
        if (input instanceof class_2487 compound) {
            Map<U, U> map = new LinkedHashMap<>();
            compound.method_59874().forEach(entry -> map.put(outOps.createString(entry.getKey()), convertTo(outOps, entry.getValue())));
            return outOps.createMap(map);
        }
        if (input instanceof class_2499 list) return outOps.createList(list.stream().map(value -> convertTo(outOps, value)));
        if (input instanceof class_2483 array) return outOps.createList(array.values().stream().map(value -> convertTo(outOps, value)));
        if (input instanceof class_2519 string) return outOps.createString(string.value());
        return outOps.createNumeric(((class_2514) input).value());
    }

    private class_2509() {
    }
}
