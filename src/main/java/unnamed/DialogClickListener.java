/*
 * Click listener that picks one of three handlers by kind and passes that handler its target, cast
 * to the handler's type, along with the clicked view.
 */
package unnamed;

import android.view.View;

import com.prilavel.login.presentation.password.view.ConferencePasswordFragment;
import com.vc.gui.dialogs.tc_dialogs.TCBaseDialog;
import com.vc.gui.logic.preference.SettingsHelper;

public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.target;
        // Kind 0 goes to the password fragment's back handler and 1 saves system logs. Any other
        // value dismisses a TCBaseDialog. A target of the wrong type throws ClassCastException at
        // the cast.
        switch (i) {
            case 0:
                ConferencePasswordFragment.onPrilaVelBackClicked((ConferencePasswordFragment) obj, view);
                return;
            case 1:
                SettingsHelper.onSaveSystemLogsClick((SettingsHelper) obj, view);
                return;
            default:
                TCBaseDialog.dismissOnClick((TCBaseDialog) obj, view);
                return;
        }
    }
}
