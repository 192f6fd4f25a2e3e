/*
 * Composable Function2 that renders one of two light previews, chosen by kind. The first argument
 * is the Composer and the second is the boxed change flags, which are unboxed before the call.
 */
package unnamed;

import com.prilavel.gui.fragments.invitelinks.view.JoinChatButtonKt;
import com.prilavel.gui.profile_bottom_sheet.view.ProfileBottomSheetKt;

public final class ComposeFunction2 implements Function2 {
    public final int kind;
    public final int param;

    /**
     * The order is swapped: the first argument becomes param and the second selects the preview.
     */
    public ComposeFunction2(int i, int i2) {
        this.kind = i2;
        this.param = i;
    }

    @Override // unnamed.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj;
        // A null second argument throws NullPointerException while unboxing.
        int intValue = ((Integer) obj2).intValue();
        int i2 = this.param;
        switch (i) {
            case 0:
                return JoinChatButtonKt.invokePreviewJoinChatButtonLight(i2, composer, intValue);
            default:
                return ProfileBottomSheetKt.rerenderLightPreview(i2, composer, intValue);
        }
    }
}
