/*
 * Adds no behavior of its own and only passes its message to ProtoBuilderBase.
 */
package unnamed;

public final class ServiceBuilderWrapper extends ProtoBuilderBase implements ProtoBuilderView {
    public ServiceBuilderWrapper(ProtoMessageBase message) {
        super(message);
    }
}
