/*
 * Wraps a zero-argument action behind a kind switch. Kind 0 runs the action and returns Unit; any
 * other kind passes the action to TvCameraPageKt.invokeMicOn and returns its result.
 */
package unnamed;

import com.prilavel.tv.gui.fragments.home.view.TvCameraPageKt;

public final class ComposeActionDispatcher implements Action0 {
    public final int kind;
    public final Action0 action;

    public ComposeActionDispatcher(int kind, Action0 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Action0 action = this.action;
        switch (kind) {
            case 0:
                action.invoke();
                return Unit.INSTANCE;
            default:
                return TvCameraPageKt.invokeMicOn(action);
        }
    }
}
