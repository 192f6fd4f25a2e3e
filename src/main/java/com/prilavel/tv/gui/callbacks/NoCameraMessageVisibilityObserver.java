/*
 * Lazily created singleton that forwards a state-change notification to at most one registered
 * delegate as a window-is-invisible call; notifications arriving while no delegate is set are
 * dropped.
 */
package com.prilavel.tv.gui.callbacks;

public class NoCameraMessageVisibilityObserver {

    private static NoCameraMessageVisibilityObserver sInstance;

    private OnVisibilityDelegate mDelegate;

    public static NoCameraMessageVisibilityObserver getInstance() {
        if (sInstance == null) {
            sInstance = new NoCameraMessageVisibilityObserver();
        }
        return sInstance;
    }

    public void onNotifyStateChanged() {
        if (mDelegate != null) {
            mDelegate.onNotifyWindowIsInvisible();
        }
    }

    public void setDelegate(OnVisibilityDelegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Clears both the delegate and the shared instance, so the next getInstance call builds a
     * fresh observer with no delegate.
     */
    public void unbind() {
        mDelegate = null;
        sInstance = null;
    }

    public interface OnVisibilityDelegate {

        void onNotifyWindowIsInvisible();
    }
}
