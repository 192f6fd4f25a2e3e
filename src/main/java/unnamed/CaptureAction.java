/*
 * Adapts a target object to the no-argument sr3 supplier: kind, fixed at construction, chooses
 * which static handler invoke() calls with the target. The target must have that handler's
 * parameter type, or the cast fails with ClassCastException.
 */
package unnamed;

import com.prilavel.gui.addition.contacts.view.AddUserFragment;
import com.prilavel.gui.composable.web.WebBottomSheetKt;
import com.prilavel.gui.fragments.search.view.SearchFragment;
import com.prilavel.gui.pincode.view.activity.PinCodeActivity;
import com.vc.gui.fragments.ChatAttachmentFragment;

public final class CaptureAction implements sr3 {
    // Selects which supplier invoke() delegates to.
    public final int kind;
    public final Object target;

    public CaptureAction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AddUserFragment.createViewModelFactory((AddUserFragment) this.target);
            case 1:
                return ChatAttachmentFragment.requestDismiss((ChatAttachmentFragment) this.target);
            case 2:
                return ScreenCallback.complete((ScreenCallback) this.target);
            case 3:
                return PinCodeActivity.provideState((PinCodeActivity) this.target);
            case 4:
                return SearchFragment.onClearHistoryClick((SearchFragment) this.target);
            // Every kind outside 0 to 4 lands here and treats the target as another sr3, returning
            // what the sheet callback returns.
            default:
                return WebBottomSheetKt.invokeSheetCallback((sr3) this.target);
        }
    }
}
