// Stand-in for DataFixerUpper's DataResult (not the real code): a value or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R value;
    private final Supplier<String> message;

    private DataResult(R value, Supplier<String> message) { this.value = value; this.message = message; }

    public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }
    /**
     * An error here never carries a partial result. DataFixerUpper's DataResult.error also has a
     * form that keeps a partial value alongside the message.
     */
    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, message); }

    public record Error<R>(Supplier<String> messageSupplier) {
        public String message() { return messageSupplier.get(); }
    }

    public boolean isSuccess() { return message == null; }
    public boolean isError() { return message != null; }
    public Optional<R> result() { return isSuccess() ? Optional.ofNullable(value) : Optional.empty(); }
    public Optional<Error<R>> error() { return isError() ? Optional.of(new Error<>(message)) : Optional.empty(); }

    public <U> DataResult<U> map(Function<? super R, ? extends U> function) {
        return isError() ? error(message) : success(function.apply(value));
    }

    public <U> DataResult<U> flatMap(Function<? super R, ? extends DataResult<U>> function) {
        return isError() ? error(message) : function.apply(value);
    }

    public R getOrThrow() {
        if (isError()) throw new IllegalStateException(message.get());
        return value;
    }

    @Override
    public String toString() { return isError() ? "DataResult.Error[" + message.get() + "]" : "DataResult.Success[" + value + "]"; }
}
