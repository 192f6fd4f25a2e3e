/*
 * One-argument action that chooses its behaviour by caseIndex and combines the stored target with
 * the payload.
 */
package unnamed;

import androidx.camera.camera2.pipe.compat.Camera2CameraController;

import com.prilavel.tv.gui.fragments.dialer.model.DialerAction;
import com.prilavel.tv.gui.model.participants_menu.TvToneDialog;

public final class LambdaDispatcher implements Action1 {
    public final int caseIndex;
    public final Object target;

    public LambdaDispatcher(Object target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Object invoke(Object payload) {
        int caseIndex = this.caseIndex;
        Object target = this.target;
        switch (caseIndex) {
            case 0:
                // Case 0 needs the payload to pass the IncomingMessage cast, and returns a new
                // HandlerNode around the handler.
                MessageHandler handler = (MessageHandler) target;
                IncomingMessage message = (IncomingMessage) payload;
                return new HandlerNode(handler);
            case 1:
                // Case 1 and the default case pass target and payload to static helpers and return
                // what those helpers return.
                return Camera2CameraController.b((Camera2CameraController) target, (VoidResult) payload);
            default:
                return TvToneDialog.handleAction((TvToneDialog) target, (DialerAction) payload);
        }
    }
}
