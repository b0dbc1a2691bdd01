// Stand-in for DataFixerUpper's DynamicOps (not the real code): builds and reads one serialized form.
package com.mojang.serialization;

import java.util.List;
import java.util.Map;

public interface DynamicOps<T> {
    T empty();
    T createNumeric(Number value);
    T createString(String value);
    T createList(List<T> values);
    /**
     * Maps key on strings here; DataFixerUpper keys maps on T values.
     */
    T createMap(Map<String, T> values);
    DataResult<Number> getNumberValue(T input);
    DataResult<String> getStringValue(T input);
    DataResult<List<T>> getList(T input);
    DataResult<Map<String, T>> getMap(T input);

    default T createBoolean(boolean value) { return createNumeric((byte) (value ? 1 : 0)); }
    default DataResult<Boolean> getBooleanValue(T input) { return getNumberValue(input).map(number -> number.byteValue() != 0); }
}
