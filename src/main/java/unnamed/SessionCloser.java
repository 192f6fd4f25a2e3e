/*
 * Runnable whose run only calls SessionController.showPeerBusyToast.
 */
package unnamed;

import com.vc.model.session_manager.SessionController;

public final class SessionCloser implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        SessionController.showPeerBusyToast();
    }
}
