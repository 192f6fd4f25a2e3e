/*
 * Action1 that applies a stored target to the call argument through one of four static handlers
 * chosen by kind. It casts the target and argument to the types that kind expects and returns the
 * handler's result.
 */
package unnamed;

import androidx.camera.camera2.pipe.compat.PruningCamera2DeviceManager;

import com.prilavel.gui.fragments.chat.view.ChatFragment;
import com.prilavel.login.presentation.authorization.view.AuthServerFragment;

import java.util.List;

public final class ResultDispatcher implements Action1 {
    public final int kind;
    public final Object target;

    public ResultDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return AuthServerFragment.onLocalServersChanged(
                        (AuthServerFragment) this.target, (List) obj);
            case 1:
                return ChatFragment.onChatItemPopupAction(
                        (ChatFragment) this.target, (String) obj);
            case 2:
                return PagerState.handle((PagerState) this.target, (PageEvent) obj);
            // Every kind other than 0 to 2 goes to PruningCamera2DeviceManager.c, with the target
            // as a CameraDeviceEntry and the argument as a Throwable.
            default:
                return PruningCamera2DeviceManager.c((CameraDeviceEntry) this.target, (Throwable) obj);
        }
    }
}
