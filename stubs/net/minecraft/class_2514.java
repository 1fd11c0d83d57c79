// Stand-in for the game's six numeric NBT tags (byte, short, int, long, float, double; AbstractNbtNumber
// is class_2514), in one record: the boxed type of value is the tag's type.
package net.minecraft;

public record class_2514(Number value) implements class_2520 {
    @Override
    public String toString() {
        if (value instanceof Byte) return value + "b";
        if (value instanceof Short) return value + "s";
        if (value instanceof Long) return value + "L";
        if (value instanceof Float) return value + "f";
        if (value instanceof Double) return value + "d";
        return value.toString();
    }
}
