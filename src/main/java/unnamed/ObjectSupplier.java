/*
 * Zero-argument action that returns a new ValueFactory(0) when kind is 0 and SharedDefaults.get()
 * for any other kind.
 */
package unnamed;

public final class ObjectSupplier implements Action0 {
    public final int kind;

    public ObjectSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new ValueFactory(0);
            default:
                return SharedDefaults.get();
        }
    }
}
