/*
 * Adds only a public no-argument constructor on top of FutureCore.
 */
package unnamed;

abstract class AbstractFutureBase<V> extends FutureCore<V> {
    public AbstractFutureBase() {
    }
}
