// Stand-in for the game's RegistryOps (class_6903): DynamicOps that may look up registries; here
// it hands every call to the ops it wraps.
package net.minecraft;

import com.mojang.serialization.DynamicOps;

import java.util.Map;
import java.util.stream.Stream;

public final class class_6903<T> implements DynamicOps<T> {
    private final DynamicOps<T> delegate;

    class_6903(DynamicOps<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public T createNumeric(Number value) {
        return delegate.createNumeric(value);
    }

    @Override
    public T createBoolean(boolean value) {
        return delegate.createBoolean(value);
    }

    @Override
    public T createString(String value) {
        return delegate.createString(value);
    }

    @Override
    public T createList(Stream<T> values) {
        return delegate.createList(values);
    }

    @Override
    public T createMap(Map<T, T> values) {
        return delegate.createMap(values);
    }
}
