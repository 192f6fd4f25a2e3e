/*
 * Forwards a view click to one of four static handlers, picked by the kind fixed at construction,
 * with the stored target cast to the type that kind expects.
 */
package unnamed;

import android.view.View;

import com.prilavel.gui.fragments.ReceiveCallFragment;
import com.prilavel.gui.fragments.edit_theme.view.EditThemeFragment;
import com.prilavel.gui.views.OverlayConferenceView;
import com.prilavel.login.presentation.equipment.view.EquipmentFragment;

public final class ClickRouteListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickRouteListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // The nested tests send kind 0 to the theme panel, 1 to the mic button and 2 to sharing
        // end. Every other value, such as 3 or 9, goes to the receive-call handler.
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                if (kind != 2) {
                    ReceiveCallFragment.onReceiveCallClick((ReceiveCallFragment) this.target, v);
                } else {
                    OverlayConferenceView.onSharingEndClick((OverlayConferenceView) this.target, v);
                }
            } else {
                EquipmentFragment.onMicButtonClick((EquipmentFragment) this.target, v);
            }
        } else {
            EditThemeFragment.closeRightPanel((EditThemeFragment) this.target, v);
        }
    }
}
