/*
 * Optional-value type: absent() returns the shared s0.r instance, while present() wraps a value
 * and throws NullPointerException on null.
 */
package unnamed;

import java.io.Serializable;
import java.util.Objects;

public abstract class Option<T> implements Serializable {
    Option() {
    }

    public static <T> Option<T> absent() {
        return (Option<T>) s0.r;
    }

    public static <T> Option<T> present(T t) {
        return new co6<>(Objects.requireNonNull(t));
    }

    public abstract T get();

    public abstract boolean isPresent();
}
