/*
 * Interface for a toolbar-style bar. It covers title, subtitle, icon, logo and custom view;
 * visibility, directly or through a VisibilityAnimator; the overflow menu and popup dismissal;
 * collapsing expanded action views; and saving and restoring state. It also exposes the bar's
 * Context and takes a window callback and a menu with its m.a callback.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.View;
import android.view.Window;

import androidx.appcompat.view.menu.m;

public interface ToolbarController {
    boolean canShowOverflowMenu();

    void collapseActionView();

    Context getContext();

    int getDisplayOptions();

    boolean hasExpandedActionView();

    boolean hasLogo();

    boolean hideOverflowMenu();

    void restoreState();

    boolean isOverflowMenuShowing();

    void saveHierarchyState();

    void setCustomView(View view);

    void setLogo(Drawable drawable);

    void setWindowCallback(Window.Callback callback);

    /**
     * Unlike setVisibility, this takes a duration as a long and returns a VisibilityAnimator for
     * the requested visibility.
     */
    VisibilityAnimator setupAnimatorToVisibility(int visibility, long duration);

    void setNavigationIcon(int resId);

    boolean hasIcon();

    void saveState();

    void setVisibility(int visibility);

    void setMenu(Menu menu, m.a callback);

    void dismissPopupMenus();

    void setSubtitle(CharSequence subtitle);

    void setCollapsible(boolean collapsible);

    void setIcon(int resId);

    void showOverflowMenu();

    void setTitle(CharSequence title);
}
