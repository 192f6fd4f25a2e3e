/*
 * Defers one of three preview composables until invoked with a composer and change flags; kind
 * picks the preview and value is passed through unchanged.
 */
package unnamed;

import com.prilavel.gui.main.conference.view.LoadingProgressKt;
import com.prilavel.gui.profile_bottom_sheet.view.UserAvatarKt;
import com.prilavel.tv.gui.fragments.conferences.view.screen.TvConferencesStartPageKt;

public final class ComposeContentFunction implements is3 {
    public final int kind;
    public final int value;

    /**
     * Arguments arrive as value then kind, the reverse of the field order.
     */
    public ComposeContentFunction(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int selector = this.kind;
        rp1 composer = (rp1) composerArg;
        int changedFlags = (Integer) changedArg;
        int valueCopy = this.value;
        switch (selector) {
            case 0:
                return LoadingProgressKt.invokePreview(valueCopy, composer, changedFlags);
            case 1:
                return TvConferencesStartPageKt.previewStartPage(valueCopy, composer, changedFlags);
            // Any kind other than 0 or 1 falls through to the dark avatar preview.
            default:
                return UserAvatarKt.previewAvatarDarkContent(valueCopy, composer, changedFlags);
        }
    }
}
