/*
 * Builds a popup menu anchored to a view. The constructor creates the MenuBuilder and
 * MenuPopupHelper and attaches listeners, inflateMenu fills the menu from a resource, and show
 * asks the helper to display it.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;

public final class ViewPopupMenu {
    public ViewPopupMenu(Context context1, View view) {
        context = context1;
        anchor = view;
        menu = new MenuBuilder(context1);
        menu.F(new ChatMenuCallback(this));
        MenuPopupHelper l =
                new MenuPopupHelper(
                        context1, menu, view, false, 2130970013, 0
                );
        popup = l;
        l.setGravity(0);
        l.h(new PopupDismissListener());
    }

    public final MenuBuilder getMenu() {
        return menu;
    }

    public final void inflateMenu(int i) {
        PopupMenuInflater menuinflater = new PopupMenuInflater(context);
        menuinflater.inflate(i, menu);
    }

    public final void setCallback(PopupMenuItemClickListener callback) {
        this.callback = callback;
    }

    public final void show() {
        // When k() returns false, the no-anchor message is only logged and nothing is thrown.
        if (popup.k()) {
            return;
        } else {
            String s =
                    "MenuPopupHelper cannot be used without an anchor";
            DebugLogger.d(s);
            return;
        }
    }

    private final Context context;
    private final View anchor;
    private final MenuBuilder menu;

    final MenuPopupHelper popup;
    /**
     * This stays null until setCallback is called, and it is package-visible so other classes in
     * the package can read it.
     */
    PopupMenuItemClickListener callback;
}
