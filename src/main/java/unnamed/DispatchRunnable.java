/*
 * Runnable that dispatches on kind to one of four static actions, handing over its target cast to
 * the matching type.
 */
package unnamed;

import androidx.camera.video.internal.audio.BufferedAudioStream;

import com.prilavel.gui.fragments.chat.view.ChatFragment;
import com.vc.gui.dialogs.FetchAppDataBrowser;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        Object obj = this.target;
        // Kind 0 runs a PendingTask, 1 calls BufferedAudioStream.f, and 2 runs ChatFragment's
        // view-created action. Any other value shows the FetchAppDataBrowser form. A mismatched
        // target throws ClassCastException.
        switch (i) {
            case 0:
                PendingTask.runTask((PendingTask) obj);
                return;
            case 1:
                BufferedAudioStream.f((BufferedAudioStream) obj);
                return;
            case 2:
                ChatFragment.onViewCreatedAction((ChatFragment) obj);
                return;
            default:
                FetchAppDataBrowser.showForm((FetchAppDataBrowser) obj);
                return;
        }
    }
}
