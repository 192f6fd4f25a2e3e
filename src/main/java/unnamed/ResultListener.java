/*
 * Callback for delivering result payloads and for signalling completion.
 */
package unnamed;

public interface ResultListener {
    void onResult(ResultPayload result);
    void onFinished();
}
