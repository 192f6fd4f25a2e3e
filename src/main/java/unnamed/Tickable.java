/*
 * Declares two operations: count, which returns an int, and reset, which takes no arguments.
 */
package unnamed;

interface Tickable {
    int count();

    void reset();
}
