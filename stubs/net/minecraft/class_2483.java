// Stand-in for the game's three number-array NBT tags (byte, int and long arrays), in one record:
// type is 'B', 'I' or 'L' and the elements are numbers of that type.
package net.minecraft;

import java.util.List;
import java.util.stream.Collectors;

public record class_2483(char type, List<class_2514> values) implements class_2520 {
    @Override
    public String toString() {
        return values.stream().map(Object::toString).collect(Collectors.joining(",", "[" + type + ";", "]"));
    }
}
