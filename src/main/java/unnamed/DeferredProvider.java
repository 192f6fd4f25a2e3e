/*
 * Zero-argument action that passes its stored target to one of four static helpers, chosen by
 * caseIndex, and returns that helper's result.
 */
package unnamed;

import androidx.camera.camera2.adapter.SessionConfigAdapter;
import androidx.camera.camera2.compat.workaround.CapturePipelineTorchCorrection;

import com.prilavel.gui.profile.view.fragment.ProfileFragment;
import com.prilavel.tv.gui.fragments.TvToolbarsKt;

public final class DeferredProvider implements Action0 {
    public final int caseIndex;
    public final Object target;

    public DeferredProvider(Object target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        int caseIndex = this.caseIndex;
        Object target = this.target;
        // Indexes 0 to 2 cast target to CapturePipelineTorchCorrection, ProfileFragment and
        // SessionConfigAdapter in turn, and every other index treats it as an Action0 for
        // TvToolbarsKt. A target of the wrong type throws ClassCastException.
        switch (caseIndex) {
            case 0:
                return CapturePipelineTorchCorrection.a((CapturePipelineTorchCorrection) target);
            case 1:
                return ProfileFragment.onCallButtonClick((ProfileFragment) target);
            case 2:
                return SessionConfigAdapter.b((SessionConfigAdapter) target);
            default:
                return TvToolbarsKt.invokeParticipantsAction((Action0) target);
        }
    }
}
