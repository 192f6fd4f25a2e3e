package ru.rustore.sdk.core.tasks;

import java.util.function.Consumer;

/**
 * Stand-in for the RuStore SDK's Task (ru.rustore.sdk:core is not served): the result or the error
 * of a push client call, handed to the listeners added for it.
 */
public final class Task<T> {
    private final T result;
    private final Throwable error;

    private Task(T result, Throwable error) {
        this.result = result;
        this.error = error;
    }

    public static <T> Task<T> success(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> failure(Throwable error) {
        return new Task<>(null, error);
    }

    public Task<T> addOnSuccessListener(Consumer<T> listener) {
        if (error == null) {
            listener.accept(result);
        }
        return this;
    }

    public Task<T> addOnFailureListener(Consumer<Throwable> listener) {
        if (error != null) {
            listener.accept(error);
        }
        return this;
    }
}
