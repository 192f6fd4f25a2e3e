/*
 * Adapter whose single target serves two roles. Activity results go to
 * StoragePermission.forwardPermissionResult and window insets go to
 * ConferencePageFragment.onApplyInsets. The target must therefore be of the type that matches the
 * callback in use.
 */
package unnamed;

import android.view.View;

import com.prilavel.utils.StoragePermission;
import com.vc.gui.fragments.ConferencePageFragment;

import java.util.Map;

public final class PermissionResultCallback implements ResultCallback2, InsetsListener {
    public final Object target;

    public PermissionResultCallback(Object target) {
        this.target = target;
    }

    @Override
    public final void onActivityResult(Object obj) {
        StoragePermission.forwardPermissionResult((StoragePermission) this.target, (Map) obj);
    }

    @Override
    public final WindowInsetsData onApplyWindowInsets(View view, WindowInsetsData insets) {
        return ConferencePageFragment.onApplyInsets((ConferencePageFragment) this.target, view, insets);
    }
}
