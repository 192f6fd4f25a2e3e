/*
 * One-argument action whose stored kind decides how the stored target is read. Kind 0 treats the
 * target as a list of layout children and places each one in the argument's scope. Any other kind
 * forwards the argument, as a focused button, to a TV home view model.
 */
package unnamed;

import com.prilavel.tv.gui.fragments.home.state.HomePageState;
import com.prilavel.tv.gui.fragments.home.view.TvCameraPageKt;
import com.prilavel.tv.gui.fragments.home.view_models.TvHomeViewModel;

import java.util.ArrayList;

public final class SwitchFunction2 implements Action1 {
    public final int kind;
    public final Object target;

    public SwitchFunction2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object object) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                ArrayList list = (ArrayList)target;
                LayoutChild.Scope scope = (LayoutChild.Scope)object;
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    // Every child is placed at 0,0 relative to the scope, in list order. The size
                    // is read once, so the list must not change during the loop.
                    LayoutChild.Scope.placeAt(scope, (LayoutChild)list.get(i), 0, 0);
                }
                return t29.a;
            default:
                return TvCameraPageKt.onFocusedButtonChanged((TvHomeViewModel)target,
                        (HomePageState.HomePageUIState.FullScreenCameraPage.FocusedButton)object);
        }
    }
}
