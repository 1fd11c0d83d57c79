// Stand-in for the game's ComponentType (class_9331). Values are kept as NBT; the kind says how the
// game's codec for the type reads and writes them.
package net.minecraft;

import com.mojang.serialization.DynamicOps;

public final class class_9331<T> {
    public enum Kind {
        NBT,
        BOOLEAN,
        IDENTIFIER
    }

    private final Kind kind;

    class_9331(Kind kind) {
        this.kind = kind;
    }

    /** The registered type, or IllegalArgumentException for an unknown or malformed id. */
    public static class_9331<?> byId(String id) {
        class_9331<?> type = class_7923.field_49658.get(class_2960.parse(id));
        if (type == null) throw new IllegalArgumentException("Unknown component '" + id + "'");
        return type;
    }

    /**
     * The value as the type's codec reads it: a boolean reads true, 1b and 1 alike, an identifier
     * reads diamond and "minecraft:diamond" alike. IllegalArgumentException when it does not fit.
     */
    public class_2520 read(class_2520 value) {
        if (kind == Kind.BOOLEAN) {
            if (!(value instanceof class_2514 number)) throw new IllegalArgumentException("Not a boolean: " + value);
            return new class_2514((byte) (number.value().byteValue() != 0 ? 1 : 0));
        }
        if (kind == Kind.IDENTIFIER) {
            if (!(value instanceof class_2519 string)) throw new IllegalArgumentException("Not an identifier: " + value);
            return new class_2519(class_2960.parse(string.value()).toString());
        }
        return value;
    }

    /** Writes a value that read() returned in the format of ops. */
    public <U> U write(DynamicOps<U> ops, class_2520 value) {
        if (kind == Kind.BOOLEAN) return ops.createBoolean(((class_2514) value).value().byteValue() != 0);
        return class_2509.field_11560.convertTo(ops, value);
    }

    @Override
    public String toString() {
        return String.valueOf(class_7923.field_49658.method_10221(this));
    }
}
