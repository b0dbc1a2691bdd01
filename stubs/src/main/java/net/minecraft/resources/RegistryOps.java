// Stand-in for registry-aware DynamicOps (not the real code): delegates to plain ops, registries are global here.
package net.minecraft.resources;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.List;
import java.util.Map;

public final class RegistryOps<T> implements DynamicOps<T> {
    private final DynamicOps<T> delegate;

    private RegistryOps(DynamicOps<T> delegate) { this.delegate = delegate; }

    public static <T> RegistryOps<T> create(DynamicOps<T> delegate) { return new RegistryOps<>(delegate); }

    public T empty() { return delegate.empty(); }
    public T createNumeric(Number value) { return delegate.createNumeric(value); }
    public T createString(String value) { return delegate.createString(value); }
    public T createBoolean(boolean value) { return delegate.createBoolean(value); }
    public T createList(List<T> values) { return delegate.createList(values); }
    public T createMap(Map<String, T> values) { return delegate.createMap(values); }
    public DataResult<Number> getNumberValue(T input) { return delegate.getNumberValue(input); }
    public DataResult<String> getStringValue(T input) { return delegate.getStringValue(input); }
    public DataResult<Boolean> getBooleanValue(T input) { return delegate.getBooleanValue(input); }
    public DataResult<List<T>> getList(T input) { return delegate.getList(input); }
    public DataResult<Map<String, T>> getMap(T input) { return delegate.getMap(input); }
}
