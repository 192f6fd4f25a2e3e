/*
 * Key listener that passes each key event on a view unchanged to TCBaseDialog.onEditTextEnterKey
 * and returns that result as the consumed flag.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.vc.gui.dialogs.tc_dialogs.TCBaseDialog;

public final class DialogKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        return TCBaseDialog.onEditTextEnterKey(view, keyCode, keyEvent);
    }
}
