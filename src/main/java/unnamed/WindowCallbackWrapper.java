/*
 * Window.Callback decorator that forwards each callback to a wrapped delegate and rejects a null
 * delegate at construction. Methods left non-final can be overridden to intercept calls: key
 * dispatch, the panel and menu hooks, panel view creation, keyboard shortcuts and action-mode
 * start. The final ones always forward unchanged. Three nested helpers carry the pointer-capture,
 * shortcut, search-event and action-mode-start forwards.
 */
package unnamed;

import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import java.util.List;

public class WindowCallbackWrapper implements Window.Callback {
    /**
     * Set once in the constructor and never null afterwards; it is the target of every forwarded
     * call.
     */
    final Window.Callback delegate;

    public WindowCallbackWrapper(Window.Callback callback) {
        // throw null after the error call raises a NullPointerException, so no wrapper is built
        // around a null callback.
        if (callback == null) {
            ErrorLogger.error("Window callback may not be null");
            throw null;
        }
        this.delegate = callback;
    }

    /**
     * Returns exactly the callback passed to the constructor.
     */
    public final Window.Callback getDelegate() {
        return this.delegate;
    }

    @Override // android.view.Window.Callback
    public final boolean dispatchGenericMotionEvent(MotionEvent motionEvent) {
        return this.delegate.dispatchGenericMotionEvent(motionEvent);
    }

    /**
     * Non-final, so a subclass can consume key events before or instead of the delegate. The
     * result is the delegate's handled flag.
     */
    @Override // android.view.Window.Callback
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return this.delegate.dispatchKeyEvent(keyEvent);
    }

    @Override // android.view.Window.Callback
    public boolean dispatchKeyShortcutEvent(KeyEvent keyEvent) {
        return this.delegate.dispatchKeyShortcutEvent(keyEvent);
    }

    @Override // android.view.Window.Callback
    public final boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        return this.delegate.dispatchPopulateAccessibilityEvent(accessibilityEvent);
    }

    /**
     * Touch, trackball and generic motion dispatch are final, so subclasses cannot intercept them
     * here.
     */
    @Override // android.view.Window.Callback
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        return this.delegate.dispatchTouchEvent(motionEvent);
    }

    @Override // android.view.Window.Callback
    public final boolean dispatchTrackballEvent(MotionEvent motionEvent) {
        return this.delegate.dispatchTrackballEvent(motionEvent);
    }

    /**
     * Action mode start and finish notices go straight to the delegate and return nothing.
     */
    @Override // android.view.Window.Callback
    public final void onActionModeFinished(ActionMode actionMode) {
        this.delegate.onActionModeFinished(actionMode);
    }

    @Override // android.view.Window.Callback
    public final void onActionModeStarted(ActionMode actionMode) {
        this.delegate.onActionModeStarted(actionMode);
    }

    /**
     * Attach and detach are forwarded unchanged; the wrapper keeps no state to update.
     */
    @Override // android.view.Window.Callback
    public final void onAttachedToWindow() {
        this.delegate.onAttachedToWindow();
    }

    /**
     * This and the other panel and menu hooks below, except onMenuItemSelected, are non-final, so
     * a subclass may change the delegate's answer.
     */
    @Override // android.view.Window.Callback
    public boolean onCreatePanelMenu(int i, Menu menu) {
        return this.delegate.onCreatePanelMenu(i, menu);
    }

    @Override // android.view.Window.Callback
    public View onCreatePanelView(int i) {
        return this.delegate.onCreatePanelView(i);
    }

    @Override // android.view.Window.Callback
    public final void onDetachedFromWindow() {
        this.delegate.onDetachedFromWindow();
    }

    @Override // android.view.Window.Callback
    public final boolean onMenuItemSelected(int i, MenuItem menuItem) {
        return this.delegate.onMenuItemSelected(i, menuItem);
    }

    @Override // android.view.Window.Callback
    public boolean onMenuOpened(int i, Menu menu) {
        return this.delegate.onMenuOpened(i, menu);
    }

    /**
     * Non-final, letting a subclass react to a panel closing before or instead of forwarding.
     */
    @Override // android.view.Window.Callback
    public void onPanelClosed(int i, Menu menu) {
        this.delegate.onPanelClosed(i, menu);
    }

    /**
     * Routed through CaptureHelper; the effect is a plain forward of the capture flag to the
     * delegate.
     */
    @Override // android.view.Window.Callback
    public final void onPointerCaptureChanged(boolean z) {
        CaptureHelper.dispatchPointerCapture(this.delegate, z);
    }

    @Override // android.view.Window.Callback
    public boolean onPreparePanel(int i, View view, Menu menu) {
        return this.delegate.onPreparePanel(i, view, menu);
    }

    /**
     * ShortcutHelper hands the same list, menu and device id to the delegate, which may add groups
     * to that list.
     */
    @Override // android.view.Window.Callback
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> list, Menu menu, int i) {
        ShortcutHelper.dispatchShortcuts(this.delegate, list, menu, i);
    }

    /**
     * The SearchEvent form goes through SearchHelper, while the no-argument onSearchRequested
     * below forwards directly.
     */
    @Override // android.view.Window.Callback
    public final boolean onSearchRequested(SearchEvent searchEvent) {
        return SearchHelper.dispatchSearch(this.delegate, searchEvent);
    }

    @Override // android.view.Window.Callback
    public final void onWindowAttributesChanged(WindowManager.LayoutParams layoutParams) {
        this.delegate.onWindowAttributesChanged(layoutParams);
    }

    @Override // android.view.Window.Callback
    public final void onWindowFocusChanged(boolean z) {
        this.delegate.onWindowFocusChanged(z);
    }

    /**
     * Non-final and routed through SearchHelper. The delegate's ActionMode, which may be null, is
     * returned as is.
     */
    @Override // android.view.Window.Callback
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int i) {
        return SearchHelper.startActionMode(this.delegate, callback, i);
    }

    @Override // android.view.Window.Callback
    public final boolean onSearchRequested() {
        return this.delegate.onSearchRequested();
    }

    /**
     * Each nested helper is a stateless holder of static one-line forwards that the outer class
     * calls in place of the delegate method.
     */
    static final class CaptureHelper {
        static void dispatchPointerCapture(Window.Callback callback, boolean z) {
            callback.onPointerCaptureChanged(z);
        }
    }

    static final class ShortcutHelper {
        static void dispatchShortcuts(Window.Callback callback, List<KeyboardShortcutGroup> list, Menu menu, int i) {
            callback.onProvideKeyboardShortcuts(list, menu, i);
        }
    }

    /**
     * Holds two forwards, for the SearchEvent search request and for starting an action mode with
     * a type.
     */
    static final class SearchHelper {
        static boolean dispatchSearch(Window.Callback callback, SearchEvent searchEvent) {
            return callback.onSearchRequested(searchEvent);
        }

        static ActionMode startActionMode(Window.Callback callback, ActionMode.Callback callback2, int i) {
            return callback.onWindowStartingActionMode(callback2, i);
        }
    }
}
