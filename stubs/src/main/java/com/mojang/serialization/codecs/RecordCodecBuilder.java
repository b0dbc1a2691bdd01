// Stand-in for DataFixerUpper's RecordCodecBuilder (not the real code): a record codec from field codecs and getters.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function5;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

@SuppressWarnings("unchecked")
public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) { this.getter = getter; this.codec = codec; }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec);
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return builder.apply(new Instance<>()).codec.codec();
    }

    private <T> DataResult<Map<String, T>> encodeFrom(O value, DynamicOps<T> ops, Map<String, T> into) {
        return codec.encode(getter.apply(value), ops, into);
    }

    private static <O> RecordCodecBuilder<O, O> build(List<RecordCodecBuilder<O, ?>> parts, Function<Object[], O> make) {
        return new RecordCodecBuilder<>(Function.identity(), new MapCodec<>() {
            public <T> DataResult<O> decode(DynamicOps<T> ops, Map<String, T> input) {
                DataResult<Object[]> out = DataResult.success(new Object[parts.size()]);
                // Decoding stops at the first field that fails and reports only that field's
                // message. DataFixerUpper's record codecs try every field and join the messages of
                // all that fail.
                for (int i = 0; i < parts.size(); i++) {
                    int at = i;
                    out = out.flatMap(args -> parts.get(at).codec.decode(ops, input).map(value -> {
                        args[at] = value;
                        return args;
                    }));
                }
                return out.map(make);
            }

            public <T> DataResult<Map<String, T>> encode(O value, DynamicOps<T> ops, Map<String, T> into) {
                DataResult<Map<String, T>> out = DataResult.success(into);
                for (RecordCodecBuilder<O, ?> part : parts) out = out.flatMap(map -> part.encodeFrom(value, ops, map));
                return out;
            }
        });
    }

    /**
     * This stub offers group only for two, three or five fields. DataFixerUpper's builder offers
     * group for one to sixteen fields.
     */
    public static final class Instance<O> {
        public <T1, T2> P2<O, T1, T2> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2) {
            return new P2<>(List.of(t1, t2));
        }
        public <T1, T2, T3> P3<O, T1, T2, T3> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2,
                RecordCodecBuilder<O, T3> t3) {
            return new P3<>(List.of(t1, t2, t3));
        }
        public <T1, T2, T3, T4, T5> P5<O, T1, T2, T3, T4, T5> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2,
                RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5) {
            return new P5<>(List.of(t1, t2, t3, t4, t5));
        }
    }

    public record P2<O, T1, T2>(List<RecordCodecBuilder<O, ?>> parts) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, BiFunction<T1, T2, O> f) {
            return build(parts, a -> f.apply((T1) a[0], (T2) a[1]));
        }
    }

    public record P3<O, T1, T2, T3>(List<RecordCodecBuilder<O, ?>> parts) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function3<T1, T2, T3, O> f) {
            return build(parts, a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2]));
        }
    }

    public record P5<O, T1, T2, T3, T4, T5>(List<RecordCodecBuilder<O, ?>> parts) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function5<T1, T2, T3, T4, T5, O> f) {
            return build(parts, a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4]));
        }
    }
}
