/*
 * One-argument function that chooses its action by a kind number and applies it to a stored target
 * and the call argument, returning that action's result. The target is cast for each kind, so the
 * constructor's target must fit the kind given.
 */
package unnamed;

import com.prilavel.gui.fragments.groupchat.view.GroupChatFragment;
import com.prilavel.tv.gui.fragments.home.state.DeviceState;
import com.prilavel.tv.gui.fragments.home.view.HomePageComposeKt;
import com.vc.gui.views.opengl.GFXSelfviewSurface;
import com.vc.jnilib.chat.JniChatItem;

public final class DispatchingFunction3 implements Action1 {
    public final int kind;
    public final Object target;

    /**
     * Fixes kind 3, so invoke treats the stored handle as a CompletionHandle to complete.
     */
    public DispatchingFunction3(CompletionHandle handle, CompletionHandle.Callback callback) {
        this.kind = 3;
        this.target = handle;
    }

    public DispatchingFunction3(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return GroupChatFragment.showItemDetails(
                        (GroupChatFragment) this.target, (JniChatItem) obj);
            case 1:
                return HomePageComposeKt.updateSelfviewSurface(
                        (DeviceState) this.target, (GFXSelfviewSurface) obj);
            case 2:
                return Provider3.apply((Provider3) this.target, (ProviderInput) obj);
            // Kind 3 ignores the argument and completes the handle with null. It and the default
            // branch return Unit.INSTANCE, since they have no result of their own.
            case 3:
                ((CompletionHandle) this.target).complete(null);
                return Unit.INSTANCE;
            // Any kind above 3, or below 0, hands the argument to the target as a ValueSink.
            default:
                ((ValueSink) this.target).accept(obj);
                return Unit.INSTANCE;
        }
    }
}
