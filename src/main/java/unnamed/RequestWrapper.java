/*
 * BaseRequest subclass, also typed as MessageOrBuilder2, that wraps the given
 * GeneratedMessageBase.
 */
package unnamed;

public final class RequestWrapper extends BaseRequest implements MessageOrBuilder2 {
    public RequestWrapper(GeneratedMessageBase message) {
        super(message);
    }
}
