/*
 * Zero-argument supplier with three fixed results chosen by kind: a unit-returning invite-links
 * call, new state LiveData for the TV audio and video adapter, or all folders loaded for the
 * profile popup.
 */
package unnamed;

import com.prilavel.gui.fragments.invitelinks.view.ComposableSingletons$InviteLinksKt;
import com.prilavel.gui.popups.UserProfileToolbarPopup;
import com.prilavel.tv.video_audio_controllers.TvVideoAudioAdapter;

public final class KindSupplier implements Action0 {
    public final int kind;

    public KindSupplier(int i) {
        this.kind = i;
    }

    @Override // unnamed.Action0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ComposableSingletons$InviteLinksKt.returnUnitM();
            case 1:
                return TvVideoAudioAdapter.createStateLiveData();
            // Every kind other than 0 and 1 loads folders.
            default:
                return UserProfileToolbarPopup.loadAllFolders();
        }
    }
}
