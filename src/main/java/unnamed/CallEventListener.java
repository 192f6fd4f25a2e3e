/*
 * Value observer that routes each change to a handler chosen by kind. Kind 0 passes the new value
 * as a CallAudioState to Call.onAudioStateChanged for the observer. Any other kind passes it as a
 * SessionState to PlaceCallFragment.refreshTitles.
 */
package unnamed;

import com.prilavel.gui.fragments.PlaceCallFragment;
import com.vc.gui.activities.Call;
import com.vc.gui.activities.call.CallAudioState;
import com.vc.model.session_manager.SessionState;

public final class CallEventListener implements ValueObserver
{
    public final int kind;
    public final Object observer;

    /**
     * The observer must be of the class that the kind selects, and each value must be of the
     * matching state type; otherwise the casts in onChanged throw ClassCastException.
     */
    public CallEventListener(final Object observer, final int kind) {
        this.kind = kind;
        this.observer = observer;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            default: {
                PlaceCallFragment.refreshTitles((PlaceCallFragment) this.observer, (SessionState)obj);
                break;
            }
            case 0: {
                Call.onAudioStateChanged((Call)this.observer, (CallAudioState)obj);
                break;
            }
        }
    }
}
