package unnamed;

import java.io.Serializable;

/**
 * A mutable holder for a single value.
 *
 * @param <T> The type of the held value.
 */
public final class ValueHolder<T> implements Serializable {

	/**
	 * The held value.
	 */
	public T value;

	@Override
	public final String toString() {
		// Prints "null" when no value is held instead of throwing.
		return String.valueOf(value);
	}

}
