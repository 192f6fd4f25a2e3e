/*
 * Creates at most one instance, on the first call to initialize; later calls do nothing.
 */
package unnamed;

public final class Initializer3 {
    private static Initializer3 instance;

    private Initializer3() {
    }

    /**
     * Synchronized on the class, so concurrent first calls still create only one instance.
     */
    public static synchronized void initialize() {
        if (instance == null) {
            instance = new Initializer3();
        }
    }
}
