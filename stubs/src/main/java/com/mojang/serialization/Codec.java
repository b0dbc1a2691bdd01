// Stand-in for DataFixerUpper's Codec (not the real code): encodes and decodes values through a DynamicOps.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

public interface Codec<A> {
    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);
    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    Codec<String> STRING = of(DynamicOps::getStringValue, (ops, value) -> DataResult.success(ops.createString(value)));
    Codec<Integer> INT = of((ops, in) -> ops.getNumberValue(in).map(Number::intValue), (ops, value) -> DataResult.success(ops.createNumeric(value)));
    Codec<Long> LONG = of((ops, in) -> ops.getNumberValue(in).map(Number::longValue), (ops, value) -> DataResult.success(ops.createNumeric(value)));

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) { return encode(value, ops, ops.empty()); }
    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return decode(ops, input).map(Pair::getFirst); }

    static Codec<Integer> intRange(int min, int max) {
        Function<Integer, DataResult<Integer>> check = value -> value >= min && value <= max ? DataResult.success(value)
                : DataResult.error(() -> "Value " + value + " outside of range [" + min + ":" + max + "]");
        return INT.flatXmap(check, check);
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keys, Codec<V> values) {
        return of((ops, in) -> ops.getMap(in).flatMap(entries -> {
            DataResult<Map<K, V>> out = DataResult.success(new LinkedHashMap<>());
            for (var entry : entries.entrySet()) out = out.flatMap(map -> keys.parse(ops, ops.createString(entry.getKey()))
                    .flatMap(key -> values.parse(ops, entry.getValue()).map(value -> { map.put(key, value); return map; })));
            return out.map(Collections::unmodifiableMap);
        }), (ops, map) -> {
            DataResult<Map<String, Object>> out = DataResult.success(new LinkedHashMap<>());
            for (var entry : map.entrySet()) out = out.flatMap(done -> keys.encodeStart(ops, entry.getKey()).flatMap(ops::getStringValue)
                    .flatMap(key -> values.encodeStart(ops, entry.getValue()).map(value -> { done.put(key, value); return done; })));
            return out.map(ops::createMap);
        });
    }

    @SuppressWarnings("unchecked")
    static <T> Codec<T> withAlternative(Codec<T> primary, Codec<? extends T> alternative) {
        return of((ops, in) -> {
            DataResult<T> first = primary.parse(ops, in);
            if (first.isSuccess()) return first;
            DataResult<T> second = (DataResult<T>) alternative.parse(ops, in);
            return second.isSuccess() ? second : DataResult.error(() -> first.error().get().message() + "; " + second.error().get().message());
        }, primary::encodeStart);
    }

    default Codec<List<A>> listOf() {
        return of((ops, in) -> ops.getList(in).flatMap(items -> {
            DataResult<List<A>> out = DataResult.success(new ArrayList<>());
            for (Object item : items) out = out.flatMap(list -> parse(ops, item).map(value -> { list.add(value); return list; }));
            return out.map(Collections::unmodifiableList);
        }), (ops, list) -> {
            DataResult<List<Object>> out = DataResult.success(new ArrayList<>());
            for (A value : list) out = out.flatMap(done -> encodeStart(ops, value).map(item -> { done.add(item); return done; }));
            return out.map(ops::createList);
        });
    }

    default MapCodec<A> fieldOf(String name) { return MapCodec.field(this, name, true, null); }
    default MapCodec<A> optionalFieldOf(String name, A fallback) { return MapCodec.field(this, name, false, fallback); }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(value -> DataResult.success(to.apply(value)), value -> DataResult.success(from.apply(value)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<S>> to, Function<? super S, ? extends A> from) {
        return flatXmap(to, value -> DataResult.success(from.apply(value)));
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<S>> to, Function<? super S, ? extends DataResult<A>> from) {
        return of((ops, in) -> parse(ops, in).flatMap(to), (ops, value) -> from.apply(value).flatMap(inner -> encodeStart(ops, inner)));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <A> Codec<A> of(BiFunction<DynamicOps<Object>, Object, DataResult<A>> read,
            BiFunction<DynamicOps<Object>, A, DataResult<Object>> write) {
        return new Codec<>() {
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return read.apply((DynamicOps) ops, input).map(value -> Pair.of(value, ops.empty()));
            }

            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                // This encode ignores prefix and returns only the newly encoded value.
                // DataFixerUpper's primitive and list codecs instead merge their result into the
                // prefix.
                return (DataResult) write.apply((DynamicOps) ops, input);
            }
        };
    }
}
