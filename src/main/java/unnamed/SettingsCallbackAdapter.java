/*
 * Single adapter for three callback interfaces, each of which casts the same target to a different
 * type, so an instance works only for the interface that matches its target.
 */
package unnamed;

import androidx.camera.camera2.impl.FlashControl;
import androidx.camera.core.ImageCapture;
import androidx.camera.view.CameraController;
import androidx.preference.Preference;

import com.vc.gui.fragments.abs.SettingsBaseFragment;

public final class SettingsCallbackAdapter implements Mapper, ImageCapture.ScreenFlashListener, Preference.d {
    public final Object target;

    public SettingsCallbackAdapter(Object target) {
        this.target = target;
    }

    @Override
    public Object apply(Object input) {
        CameraController controller = (CameraController) target;
        Float zoomRatio = (Float) input;
        // Unboxes the Float, so a null input throws NullPointerException, and returns the
        // controller's result for the new zoom ratio.
        return controller.setZoomRatio(zoomRatio.floatValue());
    }

    @Override
    public void onCompleted() {
        FlashCompletion imageCapture = (FlashCompletion) target;
        FlashControl.b(imageCapture);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        SettingsBaseFragment fragment = (SettingsBaseFragment) target;
        return SettingsBaseFragment.handlePreferenceChange(fragment, preference, newValue);
    }
}
