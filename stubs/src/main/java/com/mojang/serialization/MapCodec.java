// Stand-in for DataFixerUpper's MapCodec (not the real code): reads and writes fields of a map.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

public abstract class MapCodec<A> {
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input);
    public abstract <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> into);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return RecordCodecBuilder.of(getter, this); }

    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> self.decode(ops, map)).map(value -> Pair.of(value, input));
            }

            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                // Here a prefix that is not a map is dropped, and the fields go into an empty map.
                // DataFixerUpper's map codec instead merges the fields into the prefix and gives
                // an error for a prefix that is not a map.
                Map<String, T> into = new LinkedHashMap<>(ops.getMap(prefix).result().orElse(Map.of()));
                return self.encode(input, ops, into).map(ops::createMap);
            }
        };
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<S> decode(DynamicOps<T> ops, Map<String, T> input) { return self.decode(ops, input).map(to); }

            public <T> DataResult<Map<String, T>> encode(S input, DynamicOps<T> ops, Map<String, T> into) {
                return self.encode(from.apply(input), ops, into);
            }
        };
    }

    static <A> MapCodec<A> field(Codec<A> codec, String name, boolean required, A fallback) {
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                if (value != null) return codec.parse(ops, value);
                return required ? DataResult.error(() -> "No key " + name + " in " + input) : DataResult.success(fallback);
            }

            public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> into) {
                if (!required && Objects.equals(input, fallback)) return DataResult.success(into);
                return codec.encodeStart(ops, input).map(value -> { into.put(name, value); return into; });
            }
        };
    }
}
