/*
 * Routes a click to one of three static fragment handlers chosen by actionId: 0 goes to the
 * auth-server add handler, 1 to the call-reject keyboard handler, and anything else to the
 * settings cloud-warning handler. Each handler receives the view and the stored fragment cast to
 * its owner type.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.n;

import com.prilavel.gui.main.settings.view.SettingsPageFragment;
import com.prilavel.login.presentation.authorization.view.AuthServerFragment;
import com.vc.gui.fragments.CallRejectChatFragment;

public final class SettingsClickListener2 implements View.OnClickListener {
    public final int actionId;
    public final n fragment;

    public SettingsClickListener2(n fragment, int i) {
        this.actionId = i;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.actionId;
        n fragment = this.fragment;
        switch (i) {
            case 0:
                AuthServerFragment.onAddServerClick((AuthServerFragment) fragment, view);
                return;
            case 1:
                CallRejectChatFragment.onHideKeyboardClick((CallRejectChatFragment) fragment, view);
                return;
            // Ids outside 0 and 1 all fall through to here, so the fragment must then be a
            // SettingsPageFragment or the cast throws ClassCastException.
            default:
                SettingsPageFragment.onCloudWarningClick((SettingsPageFragment) fragment, view);
                return;
        }
    }
}
