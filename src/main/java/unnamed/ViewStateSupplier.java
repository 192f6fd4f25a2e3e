/*
 * Zero-argument action that returns a new ViewState built from the stored id and 0 on each call.
 */
package unnamed;

public final class ViewStateSupplier implements Action0 {
    public final int stateId;

    public ViewStateSupplier(int stateId) {
        this.stateId = stateId;
    }

    @Override
    public final Object invoke() {
        return new ViewState(stateId, 0);
    }
}
