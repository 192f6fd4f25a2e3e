/*
 * Creates a pending request from a key, options and a transformer.
 */
package unnamed;

public interface RequestFactory {
    PendingRequest createRequest(String key, RequestOptions options, Transformer transformer);
}
