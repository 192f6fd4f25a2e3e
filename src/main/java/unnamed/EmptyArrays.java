package unnamed;

/**
 * Holds one shared zero-length int array in a static field.
 */
public final class EmptyArrays {
    public static int[] EMPTY_INTS = {};
}
