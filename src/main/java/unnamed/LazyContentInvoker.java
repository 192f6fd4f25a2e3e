/*
 * Zero-argument action that passes its stored provider to one of two static helpers and returns
 * that helper's result.
 */
package unnamed;

import com.prilavel.gui.composable.web.WebBottomSheetHeaderKt;
import com.prilavel.gui.profile_bottom_sheet.view.ProfileInfoItemKt;

public final class LazyContentInvoker implements Action0 {
    public final int caseIndex;

    public final Action0 provider;

    public LazyContentInvoker(int caseIndex, Action0 provider) {
        this.caseIndex = caseIndex;
        this.provider = provider;
    }

    @Override
    public final Object invoke() {
        int caseIndex = this.caseIndex;
        Action0 provider = this.provider;
        // Only index 0 selects the retry helper; every other index, not just 1, selects the close
        // helper.
        switch (caseIndex) {
            case 0:
                return ProfileInfoItemKt.invokeRetryAction(provider);
            default:
                return WebBottomSheetHeaderKt.runCloseAction(provider);
        }
    }
}
