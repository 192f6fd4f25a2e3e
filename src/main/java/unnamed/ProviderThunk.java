/*
 * Zero-argument factory whose kind code picks the result. Kind 0 yields ActionCard's empty
 * content, kind 1 only touches SheetDefaults and yields null, and any other value yields the
 * profile sheet's dark preview action.
 */
package unnamed;

import com.prilavel.gui.composable.ComposableSingletons$ActionCardKt;
import com.prilavel.gui.profile_bottom_sheet.view.ProfileBottomSheetBodyKt;

public final class ProviderThunk implements Action0 {

    public final int kind;

    public ProviderThunk(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return ComposableSingletons$ActionCardKt.emptyContent();
            case 1:
                // reading the field makes sure its class is loaded
                int unused = SheetDefaults.flag;
                return null;
            default:
                return ProfileBottomSheetBodyKt.emptyDarkPreviewActionD();
        }
    }
}
