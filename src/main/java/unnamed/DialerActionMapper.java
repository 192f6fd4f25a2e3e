/*
 * Binds a text, an index and a callback ahead of time. The single-argument action then forwards
 * them, together with the incoming DialerAction, to TvToneDialogUIKt.forwardDialerAction.
 */
package unnamed;

import com.prilavel.tv.gui.fragments.dialer.model.DialerAction;
import com.prilavel.tv.gui.model.participants_menu.TvToneDialogUIKt;

public final class DialerActionMapper implements Action1 {
    public final String text;
    public final int index;
    public final Action1 callback;

    public DialerActionMapper(Action1 callback, int index, String text) {
        this.text = text;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object argument) {
        Action1 callback = this.callback;
        // An argument that is not a DialerAction throws ClassCastException here.
        DialerAction dialerAction = (DialerAction) argument;
        return TvToneDialogUIKt.forwardDialerAction(this.text, this.index, callback, dialerAction);
    }
}
