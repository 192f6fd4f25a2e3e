/*
 * Supplies a String on demand and takes no arguments.
 */
package unnamed;

public interface StringSupplier {
    String get();
}
