/*
 * Single-argument callback that forwards its argument, with the adapter and flag captured at
 * construction, to a static CameraControlAdapter helper.
 */
package unnamed;

import androidx.camera.camera2.adapter.CameraControlAdapter;

public final class CameraControlCallback implements Action1 {
    public final CameraControlAdapter adapter;
    public final boolean enabled;

    public CameraControlCallback(CameraControlAdapter adapter, boolean enabled) {
        this.adapter = adapter;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean enable = this.enabled;
        // Void has no instances, so only null can pass this cast; any other object throws
        // ClassCastException.
        Void result = (Void) obj;
        return CameraControlAdapter.c(this.adapter, enable, result);
    }
}
