/*
 * Receives an operation's outcome, either a failure throwable or a success value.
 */
package unnamed;

public interface ResultCallback<V> {
    void onFailure(Throwable throwable);

    void onSuccess(V value);
}
