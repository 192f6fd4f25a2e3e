/*
 * Builder that adds nothing to GeneratedBuilder beyond passing its ProtoBase to the super
 * constructor.
 */
package unnamed;

public final class ProtoMessageBuilder extends GeneratedBuilder implements ProtoOrBuilder {
    public ProtoMessageBuilder(ProtoBase protoBase) {
        super(protoBase);
    }
}
