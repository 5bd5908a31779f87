// Stand-in of DataFixerUpper com.mojang.serialization.DynamicOps, for the brivibex mod.
// How codecs read one data format (the reading half; JsonOps is the one format).
package com.mojang.serialization;

import java.util.stream.Stream;

public interface DynamicOps<T> {
    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<Stream<T>> getStream(T input);

    /** The value under key in a map input. */
    DataResult<T> get(T input, String key);
}
