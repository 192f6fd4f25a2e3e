/*
 * One click listener that forwards the click to one of four screen handlers, chosen by kind. The
 * stored target and the clicked view are passed to that handler.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.prilavel.gui.popups.DeleteAllCallsToolbarPopup;
import com.prilavel.login.presentation.password.view.ConferencePasswordFragment;
import com.prilavel.login.presentation.welcome.WelcomeFragment;
import com.vc.gui.logic.preference.SettingsHelper;

public final class ViewClickDispatcher implements View.OnClickListener {

    public final int kind;

    public final Object target;

    /**
     * The target comes before kind here, while the fields are assigned kind first. Callers must
     * pass the target that matches the chosen kind.
     */
    public ViewClickDispatcher(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(final View view) {

        // Kind 0 goes to the password fragment's back handler, 1 to the delete-all confirmation on
        // a Dialog, and 2 to the settings log-out handler. Any other value goes to the welcome
        // fragment's QR scanner handler. If the target has the wrong type, the cast throws
        // ClassCastException.
        switch (this.kind) {

            case 0:
                ConferencePasswordFragment.onRequestCodeBackClicked((ConferencePasswordFragment) this.target, view);
                break;

            case 1:
                DeleteAllCallsToolbarPopup.onConfirmDeleteAllCallsClick((Dialog) this.target, view);
                break;

            case 2:
                SettingsHelper.onLogOutButtonTap((SettingsHelper) this.target, view);
                break;

            default:
                WelcomeFragment.onQrScannerClicked((WelcomeFragment) this.target, view);
                break;
        }
    }

}
