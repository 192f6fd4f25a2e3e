/*
 * Supplies a single int through getValue, and the interface says nothing about how that value is
 * produced.
 */
package unnamed;

public interface ValueProvider2 {
    int getValue();
}
