// Stand-in of DataFixerUpper com.mojang.serialization.DataResult, for the brivibex mod.
// A decoded value, or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R value;
    private final String message;

    private DataResult(R value, String message) {
        this.value = value;
        this.message = message;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, message.get());
    }

    public Optional<R> result() {
        return message == null ? Optional.ofNullable(value) : Optional.empty();
    }

    public Optional<PartialResult<R>> error() {
        return message == null ? Optional.empty() : Optional.of(new PartialResult<>(message));
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> function) {
        return message == null ? success(function.apply(value)) : new DataResult<>(null, message);
    }

    public <T> DataResult<T> flatMap(Function<? super R, DataResult<T>> function) {
        return message == null ? function.apply(value) : new DataResult<>(null, message);
    }

    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (message != null) {
            onError.accept(message);
        }
        return result();
    }

    /**
     * allowPartial is ignored in this stub: an error always calls onError and throws, whereas
     * DataFixerUpper returns the partial value when one is allowed and present.
     */
    public R getOrThrow(boolean allowPartial, Consumer<String> onError) {
        if (message != null) {
            onError.accept(message);
            throw new RuntimeException(message);
        }
        return value;
    }

    public record PartialResult<R>(String message) {
    }

    @Override
    public String toString() {
        return message == null ? "DataResult.Success[" + value + "]" : "DataResult.Error['" + message + "']";
    }
}
