/*
 * Key listener that passes every key event to ReceiveCallFragment.isTargetKeyDown and returns its
 * result as whether the event was consumed.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.prilavel.gui.fragments.ReceiveCallFragment;

public final class ReceiveCallKeyListener implements View.OnKeyListener {
    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        return ReceiveCallFragment.isTargetKeyDown(view, keyCode, keyEvent);
    }
}
