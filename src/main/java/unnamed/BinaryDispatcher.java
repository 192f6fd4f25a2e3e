/*
 * Two-argument action that resolves its second argument, with caseIndex choosing which type that
 * argument is cast to.
 */
package unnamed;

public final class BinaryDispatcher implements Action2 {
    public final int caseIndex;

    public BinaryDispatcher(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        RenderScope scope = (RenderScope) first;
        int caseIndex = this.caseIndex;
        // Case 0 casts second to ItemState, and every other index casts it to ItemValue, so an
        // argument of the wrong type throws ClassCastException.
        switch (caseIndex) {
            case 0:
                return ((ItemState) second).resolve();
            default:
                return ((ItemValue) second).resolve();
        }
    }
}
