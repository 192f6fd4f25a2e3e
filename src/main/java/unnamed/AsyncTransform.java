/*
 * Turns an input into a future output; apply may throw.
 */
package unnamed;

public interface AsyncTransform<I, O> {
    ListenableFuture<O> apply(I input) throws Exception;
}
