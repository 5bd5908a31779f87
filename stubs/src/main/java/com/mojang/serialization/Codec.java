// Stand-in of DataFixerUpper com.mojang.serialization.Codec, for the brivibex mod.
// Decoding half of DFU's codecs: primitives, lists, fields and mapped types, over any DynamicOps.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import com.mojang.datafixers.util.Pair;

public interface Codec<A> {
    Codec<String> STRING = new Codec<>() {
        @Override
        public <T> DataResult<Pair<String, T>> decode(DynamicOps<T> ops, T input) {
            // Returns the input as the remainder, whereas DataFixerUpper's primitive codecs return
            // ops.empty().
            return ops.getStringValue(input).map(s -> Pair.of(s, input));
        }
    };
    Codec<Float> FLOAT = numeric(Number::floatValue);

    private static <N> Codec<N> numeric(Function<Number, N> convert) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<N, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getNumberValue(input).map(n -> Pair.of(convert.apply(n), input));
            }
        };
    }

    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decode(ops, input).map(Pair::getFirst);
    }

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<List<A>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(stream -> {
                    List<A> values = new ArrayList<>();
                    for (T element : (Iterable<T>) stream::iterator) {
                        DataResult<A> one = self.parse(ops, element);
                        // Stops at the first bad element with only its message, whereas
                        // DataFixerUpper's list codec decodes on and keeps the good elements as a
                        // partial result.
                        if (one.error().isPresent()) {
                            return DataResult.error(() -> one.error().get().message());
                        }
                        values.add(one.result().orElseThrow());
                    }
                    return DataResult.success(Pair.of(values, input));
                });
            }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, T input) {
                return ops.get(input, name).flatMap(value -> self.parse(ops, value));
            }
        };
    }
}
