/*
 * Holds one static method that does nothing when called.
 */
package unnamed;

public final class EmptyTasks {
    public static void noop() {
    }
}
