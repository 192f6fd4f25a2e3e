/*
 * Runnable that makes one deferred call chosen by kind. Kind 0 calls CameraRepository.a with a
 * CameraInternal. Any other kind passes a FileTransferState to
 * FileDownloadingTask.notifyTaskStateChanged.
 */
package unnamed;

import androidx.camera.core.impl.CameraInternal;
import androidx.camera.core.impl.CameraRepository;

import com.vc.data.enums.FileTransferState;
import com.vc.tasks.FileDownloadingTask;

public final class TaskStateNotifier implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * target and argument must have the types that kind selects, or run fails with
     * ClassCastException.
     */
    public TaskStateNotifier(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object argument = this.argument;
        Object target = this.target;
        switch (kind) {
            case 0:
                CameraRepository.a((CameraRepository) target, (CameraInternal) argument);
                return;
            default:
                FileDownloadingTask.notifyTaskStateChanged((FileDownloadingTask) target, (FileTransferState) argument);
                return;
        }
    }
}
