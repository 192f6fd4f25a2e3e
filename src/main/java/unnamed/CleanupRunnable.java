/*
 * Runnable that makes one of three static calls on its stored target, with caseIndex choosing the
 * call.
 */
package unnamed;

import androidx.camera.video.internal.audio.AudioSource;

import com.vc.data.chat.Files.TCMediaFoldersHolder;

public final class CleanupRunnable implements Runnable {
    public final int caseIndex;

    public final Object target;

    public CleanupRunnable(Object target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final void run() {
        int caseIndex = this.caseIndex;
        Object target = this.target;
        // Index 0 treats target as PendingCleanup, 1 treats it as AudioSource, and any other value
        // treats it as TCMediaFoldersHolder. The target must match the chosen type or the cast
        // throws.
        switch (caseIndex) {
            case 0:
                PendingCleanup.runCleanup((PendingCleanup) target);
                return;
            case 1:
                AudioSource.g((AudioSource) target);
                return;
            default:
                TCMediaFoldersHolder.runDiffSync((TCMediaFoldersHolder) target);
        }
    }
}
