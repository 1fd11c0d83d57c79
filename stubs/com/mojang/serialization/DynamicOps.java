// Stand-in for DataFixerUpper's DynamicOps, written from its callers here: how one data format
// (NBT, JSON) builds its values.
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    /** The boxed type of value (Byte, Short, Integer, Long, Float, Double) picks the kind of number. */
    T createNumeric(Number value);

    T createBoolean(boolean value);

    T createString(String value);

    T createList(Stream<T> values);

    /** Keys are values made by createString. */
    T createMap(Map<T, T> values);
}
