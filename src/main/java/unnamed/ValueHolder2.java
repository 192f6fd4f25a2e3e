/*
 * Unwraps a ValueSource once at construction and returns that same stored value from every
 * getValue call.
 */
package unnamed;

public final class ValueHolder2 {
    private final ValueType value;

    @Versioned(version = 1)
    public final ValueType getValue() {
        return this.value;
    }

    ValueHolder2(ValueSource source) {
        this.value = ValueSource.unwrap(source);
    }
}
