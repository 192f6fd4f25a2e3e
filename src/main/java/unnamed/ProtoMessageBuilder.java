/*
 * Setters on a builder that write into the ot9 message it holds in C. Each setter first calls f
 * and then writes the value through an access method of ot9.
 */
package unnamed;

public final class ProtoMessageBuilder extends nba implements ProtoOrBuilder {
    private ProtoMessageBuilder() {
        super(null);
        throw null;
    }

    public final void setCount(int value) {
        // f runs before each write. The object in C must be an ot9, or the cast throws
        // ClassCastException.
        f();
        ot9.access$7200(value, (ot9) this.C);
    }

    public final void setLimit(int value) {
        f();
        ot9.access$7800(value, (ot9) this.C);
    }

    public ProtoMessageBuilder(ProtoBase protoBase) {
        super(protoBase);
    }
}
