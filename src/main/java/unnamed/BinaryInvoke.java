/*
 * Bundles two different two-argument callbacks in one class. The kind code, checked when invoke
 * runs, decides whether target and extra build a menu-item list or produce TV navigation-drawer
 * content. The caller's composer and integer are passed through unchanged.
 */
package unnamed;

import com.prilavel.gui.profile_bottom_sheet.model.MenuItem;
import com.prilavel.gui.profile_bottom_sheet.view.ProfieBottomSheetMenuItemKt;
import com.prilavel.tv.gui.activities.TvMainActivity;

public final class BinaryInvoke implements TwoArgCall {
    public final int kind;
    public final Object target;
    public final Object extra;

    public BinaryInvoke(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        int kind = this.kind;
        Object extra = this.extra;
        Object target = this.target;
        // Any kind other than 0 takes the drawer branch, where target and extra must be a
        // TvMainActivity and a NavigationDrawerState, or the casts throw ClassCastException.
        switch (kind) {
            case 0:
                return ProfieBottomSheetMenuItemKt.buildMenuItemList((MenuItem[]) target, (TwoArgCall) extra, (UiComposer) first, (Integer) second);
            default:
                return TvMainActivity.invokeNavigationDrawerContent((TvMainActivity) target, (NavigationDrawerState) extra, (UiComposer) first, (Integer) second);
        }
    }
}
