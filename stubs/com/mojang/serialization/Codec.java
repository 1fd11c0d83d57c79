// Stand-in for DataFixerUpper's Codec, written from its callers here: turns a value into the data
// of some DynamicOps and back.
package com.mojang.serialization;

public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);
}
