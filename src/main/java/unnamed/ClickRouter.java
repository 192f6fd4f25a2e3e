/*
 * A single View.OnClickListener class routes clicks to one of three static handlers. Kinds 0 and 1
 * select specific handlers, and every other kind falls to the default. Each handler gets the
 * target, cast to its expected type, together with the clicked view.
 */
package unnamed;

import android.view.View;

import com.prilavel.gui.fragments.search.view.SearchFragment;
import com.prilavel.gui.profile.view.adapter.ProfileAdapter;
import com.prilavel.gui.views.OverlayConferenceView;
import com.prilavel.videochat.databinding.ProfileProLicenseBinding;

public final class ClickRouter implements View.OnClickListener {
    // Selects which click handler onClick() delegates to.
    public final int kind;
    public final Object target;

    public ClickRouter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                OverlayConferenceView.onCanvasMinClick((OverlayConferenceView) this.target, view);
                return;
            case 1:
                // For this kind the target must be the binding object, not a fragment or view.
                ProfileAdapter.onProLicenseClick((ProfileProLicenseBinding) this.target, view);
                return;
            default:
                SearchFragment.onDirectorySearchClick((SearchFragment) this.target, view);
                return;
        }
    }
}
