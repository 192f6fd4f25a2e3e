/*
 * Passes a proto base to the delegate superclass and adds the proto-or-builder interface.
 */
package unnamed;

public final class DelegateWrapper extends ProtoDelegate implements ProtoOrBuilder {
    public DelegateWrapper(final ProtoBase protoBase) {
        super(protoBase);
    }
}
