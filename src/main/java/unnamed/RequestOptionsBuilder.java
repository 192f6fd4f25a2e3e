/*
 * Adds nothing to RequestOptionsBase; its constructor forwards both strings and the kind
 * unchanged.
 */
package unnamed;

public final class RequestOptionsBuilder extends RequestOptionsBase {
    public RequestOptionsBuilder(String str, String str2, RequestOptionsKind kind) {
        super(str, str2, kind);
    }
}
