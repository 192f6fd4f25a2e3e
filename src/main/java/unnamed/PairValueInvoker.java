/*
 * Two-argument function that ignores its first argument and returns the second one's value().
 */
package unnamed;

public final class PairValueInvoker implements is3 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ValueSource) obj2).value();
    }
}
