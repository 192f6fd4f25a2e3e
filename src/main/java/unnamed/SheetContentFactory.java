/*
 * One-argument action that builds a new SheetContentState on every call from the captured modal
 * flag, the two providers, the state-change callback and the incoming SheetValue.
 */
package unnamed;

import androidx.compose.material3.SheetValue;

public final class SheetContentFactory implements Action1 {
    public final boolean isModal;
    public final Action0 contentProvider;
    public final Action0 headerProvider;
    public final Action1 onStateChange;

    public SheetContentFactory(boolean isModal, Action0 contentProvider, Action0 headerProvider, Action1 onStateChange) {
        this.isModal = isModal;
        this.contentProvider = contentProvider;
        this.headerProvider = headerProvider;
        this.onStateChange = onStateChange;
    }

    @Override
    public final Object invoke(Object state) {
        // An argument that is not a SheetValue fails this cast with ClassCastException before
        // anything is built.
        state = (SheetValue) state;
        return new SheetContentState(isModal, contentProvider, headerProvider, (SheetValue) state, onStateChange);
    }
}
