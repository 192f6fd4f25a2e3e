/*
 * Single-argument action with two behaviours, chosen by kind. Kind 0 forwards a camera provider, a
 * CameraX instance, a Context and the Void argument to LifecycleCameraProviderImpl.d. Any other
 * kind runs RangeSelector.select on the incoming range value.
 */
package unnamed;

import android.content.Context;

import androidx.camera.core.CameraX;
import androidx.camera.lifecycle.LifecycleCameraProviderImpl;

public final class LifecycleBinder implements Action1 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public LifecycleBinder(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object argument) {
        int kind = this.kind;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
                return LifecycleCameraProviderImpl.d((LifecycleCameraProviderImpl) first, (CameraX) second, (Context) third, (Void) argument);
            default:
                ProgressReporter progressReporter = (ProgressReporter) first;
                RangeListener rangeListener = (RangeListener) second;
                // The third object is cast to MutableFloatState and held as an AnimatedFloatState,
                // so the former must be a subtype of the latter.
                AnimatedFloatState animatedFloatState = (MutableFloatState) third;
                final RangeValue rangeValue = (RangeValue) argument;
                final int selectorState = RangeSelector.state;
                // The new range is compared with the state's current value. The limit is 23 when
                // the reporter reports an extended range and 12 otherwise, and the result is
                // written back through a StateUpdater.
                RangeSelector.select(0, progressReporter, rangeValue, (RangeValue) animatedFloatState.getValue(), progressReporter.isExtendedRange() ? 23 : 12, rangeListener, new StateUpdater(animatedFloatState, 2));
                return Unit.INSTANCE;
        }
    }
}
