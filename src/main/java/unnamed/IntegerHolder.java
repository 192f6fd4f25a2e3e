/*
 * Abstract Integer holder whose factory wraps the value in a SimpleIntegerHolder.
 */
package unnamed;

public abstract class IntegerHolder {
    public static IntegerHolder of(Integer value) {
        return new SimpleIntegerHolder(value);
    }

    public abstract Integer getValue();
}
