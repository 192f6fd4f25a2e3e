/*
 * Defers one of four zero-argument calls on a stored target; kind picks both the call and the
 * cast, so the target must have the type that kind expects or invoke throws ClassCastException.
 */
package unnamed;

import androidx.camera.camera2.pipe.compat.Camera2CameraMetadata;
import androidx.navigation.fragment.NavHostFragment;

public final class MultiSupplier implements Action0 {
    public final Object target;
    public final int kind;

    public MultiSupplier(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Camera2CameraMetadata.d((Camera2CameraMetadata) this.target);
            case 1:
                return ((Provider3) this.target).provide();
            case 2:
                return NavHostFragment.f((NavHostFragment) this.target);
            // Any kind above 2 takes this branch.
            default:
                return ((androidx.compose.foundation.gestures.g) this.target).p2();
        }
    }
}
