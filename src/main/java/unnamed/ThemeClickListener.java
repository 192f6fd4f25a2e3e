/*
 * Click listener holding a ThemeChangeListener and forwarding each click to a static handler
 * chosen by kind. Kind 0 goes to AvatarFragment.onBackClicked, and any other kind to
 * ProLicensePopup.handleClick. The held listener must be an instance of the matching class,
 * otherwise the cast throws ClassCastException.
 */
package unnamed;

import android.view.View;

import com.prilavel.gui.fragments.avatar.view.AvatarFragment;
import com.prilavel.gui.popups.ProLicensePopup;
import com.vc.gui.logic.ThemeChangeListener;

public final class ThemeClickListener implements View.OnClickListener {
    public final int kind;
    public final ThemeChangeListener listener;

    public ThemeClickListener(ThemeChangeListener listener, int kind) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        ThemeChangeListener listener = this.listener;
        switch (kind) {
            case 0:
                AvatarFragment.onBackClicked((AvatarFragment) listener, view);
                return;
            default:
                ProLicensePopup.handleClick((ProLicensePopup) listener, view);
                return;
        }
    }
}
