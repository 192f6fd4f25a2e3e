/*
 * Click listener that forwards the click and the view to one of two static handlers chosen by
 * kind, casting the stored target to that handler's type.
 */
package unnamed;

import android.view.View;

import com.prilavel.gui.fragments.PlaceCallFragment;
import com.vc.gui.popups.PermissionRequestPopup;

public final class ClickHandler2 implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickHandler2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: PermissionRequestPopup.onSecondaryButtonClick((PermissionRequestPopup) target, view); return;
            // Any kind other than 0 lands here, so the target must then be a PlaceCallFragment or
            // the cast throws.
            default: PlaceCallFragment.onSpeakerSwitchClick((PlaceCallFragment) target, view); return;
        }
    }
}
