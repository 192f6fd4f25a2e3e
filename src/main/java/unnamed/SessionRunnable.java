/*
 * Shows the MCU-mode error toast on each run by delegating to SessionController.
 */
package unnamed;

import com.vc.model.session_manager.SessionController;

public final class SessionRunnable implements Runnable {
    @Override
    public final void run() {
        SessionController.showMcuModeErrorToast();
    }
}
