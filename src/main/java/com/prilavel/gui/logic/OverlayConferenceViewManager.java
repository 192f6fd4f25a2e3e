/*
 * Shows a floating conference window in the system overlay layer, lets the user drag it, and
 * treats a single tap as a video-source switch and a double tap as a jump to the call activity.
 * showConferenceOverlayView turns on PiP mode through JNI, subscribes to EventBus and
 * session-state LiveData, then creates the view and adds it to the WindowManager.
 * hideConferenceOverlayView undoes those steps and resets the state flags. The inner animator
 * mutates the same LayoutParams object that was given to the window, then calls updateViewLayout.
 * The last drop position lives in static fields, so the next overlay created is restored to it.
 */
package com.prilavel.gui.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.vc.data.preference.PreferencesManager;
import com.vc.events.EventOverlayViewDoubleClick;
import com.vc.events.EventStopContentSharing;
import com.vc.events.EventUserCellChanged;
import com.vc.gui.logic.ScreenValueGetter;
import com.vc.gui.views.OverlayConferenceView;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.jnilib.data.GfxLayout;
import com.vc.model.ActivitySwitcher;
import com.vc.model.VCEngine;
import com.vc.model.session_manager.SessionState;
import com.vc.model.session_manager.instances.SessionInfo;
import com.vc.utils.log.AppLogger;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import unnamed.JniManagerProvider;
import androidx.lifecycle.Observer;
import org.greenrobot.eventbus.Subscribe;

public class OverlayConferenceViewManager extends com.vc.gui.logic.OverlayConferenceViewManager {

    private static final String TAG = "OverlayConferenceViewManager";
    /**
     * Milliseconds. Two ACTION_DOWNs closer together than this count as a double tap, and the
     * single-tap check is delayed by the same amount.
     */
    private static final int DOUBLE_TAB_PAUSE = 600;

    /**
     * Time of the latest ACTION_DOWN. Starting at 0 makes the first gap huge, so the first touch
     * is never a double tap.
     */
    private long lastTimeClicked = 0;
    private OverlayViewAnimator animator;
    private static PreferencesManager pm;
    private boolean isConference = false;

    /**
     * Static, so the position outlives each view and animator. A value of 0 in either field means
     * nothing is restored on first layout.
     */
    private static float savedX;
    private static float savedY;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    private int previousWidth = 0;
    private int previousHeight = 0;
    /**
     * Set by a drag of at least 20 px or by a double tap, and cleared on each ACTION_DOWN. It
     * cancels the pending single-tap check.
     */
    boolean viewMoved = false;

    /**
     * Lazily creates the singleton in the inherited instance field and sets pm here. Other methods
     * dereference pm, so getInstance must run before them.
     */
    public static com.vc.gui.logic.OverlayConferenceViewManager getInstance() {

        if (instance == null)
        {
            pm = PreferencesManager.getInstance();

            instance = new OverlayConferenceViewManager();
        }
        return instance;
    }

    @Override
    public void showAndSaveOverlay() {
        // The flag is saved first because showConferenceOverlayView returns early while it is
        // false.
        pm.setConferenceOverlayVisible(true);
        showConferenceOverlayView();
    }

    @Override
    public void hideAndSaveOverlay() {
        pm.setConferenceOverlayVisible(false);
        hideConferenceOverlayView();
    }

    @Override
    public void showConferenceOverlayView() {
        try {
            if (!pm.isConferenceOverlayVisible()) {
                Log.e(TAG, "Output overlay view disabled");
                return;
            }

            getJniManager().SetPipMode(true);

            context = VCEngine.appInfo().getAppCtx();

            // These steps run even when the view already exists, so a repeated call refreshes the
            // subscriptions and the group flag without creating a second window.
            register();
            setSessionStateObserverEnabled(true);
            isConference = SessionInfo.isGroup();
            if (overlayConferenceView != null) {
                return;
            }

            overlayConferenceView = new com.prilavel.gui.views.OverlayConferenceView(VCEngine.appInfo().getAppCtx());

            final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            final WindowManager.LayoutParams params = getLayoutParams();

            // START|TOP makes params.x/y offsets from the screen's top-left corner, which matches
            // the raw touch coordinates the animator uses.
            params.gravity = Gravity.START | Gravity.TOP;

            animator = new OverlayViewAnimator(params, overlayConferenceView);

            setTouchListener();

            GfxLayout.RequestVADPageState();
            // If addView throws, the field is cleared so the next call builds a new view instead
            // of stopping at the null check above. The rethrow lands in the outer catch and is
            // logged.
            try {
                windowManager.addView(overlayConferenceView, params);
            } catch (RuntimeException e) {
                overlayConferenceView = null;
                throw e;
            }
            addGlobalLayoutListener(windowManager, params);
            isPreview = false;
            // setShowing(true) runs now and once more from the view's message queue.
            overlayConferenceView.post(() -> setShowing(true));
            setShowing(true);
        } catch (Exception e) {
            Log.e(TAG, "Can't show overlay view cause " + e.getMessage());
        }
    }

    /**
     * Wrap-content window of type TYPE_APPLICATION_OVERLAY, which needs the draw-over-other-apps
     * permission. Because it is not focusable, key input stays with the windows beneath.
     */
    private static WindowManager.LayoutParams getLayoutParams()
    {
        return new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
    }

    @Override
    public void hideConferenceOverlayView() {
        try {
            // PiP mode and the subscriptions are switched off before the null check, so they are
            // cleared even when no view was ever added.
            getJniManager().SetPipMode(false);

            unregister();
            setSessionStateObserverEnabled(false);

            if (overlayConferenceView == null) {
                return;
            }
            // The listener is detached while the view is still attached, when its ViewTreeObserver
            // is alive.
            removeGlobalLayoutListener();
            final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(overlayConferenceView);
            overlayConferenceView.onPause();
            overlayConferenceView = null;
            isPreview = false;
            isSharing = false;
            isMinimized = false;
            isDrawMode = false;
            hideCanvas();
            setShowing(false);
        } catch (Exception e) {
            Log.e(TAG, "Can't hide overlay view cause " + e.getMessage());
        }
    }

    @Override
    public void switchToPreview() {
        if (overlayConferenceView == null)
            return;

        overlayConferenceView.onSwitchToPreview();

        isPreview = true;
    }

    /**
     * Registered only while the overlay is shown. When the session returns to IDLE, the overlay
     * hides itself.
     */
    private Observer<SessionState> sessionStateObserver = state -> {
        if (state == SessionState.IDLE.INSTANCE) {
            hideConferenceOverlayView();
        }
    };

    /**
     * Sticky, so an EventStopContentSharing posted before register() is still delivered once
     * registration happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventStopContentSharing ev) {
        com.vc.gui.logic.OverlayConferenceViewManager manager = VCEngine.appInfo().getGuiHelper().getOverlayViewManager();
        manager.hideConferenceOverlayView();
        manager.redirectToCallActivity(false);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setTouchListener() {
        overlayConferenceView.setOnTouchListener((view, event) -> {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    viewMoved = false;
                    long time_current = System.currentTimeMillis();
                    // Example: previous down at 1000 ms and this one at 1400 ms gives 400 < 600,
                    // so this is a double tap. The call activity opens with extra "overlay" set to
                    // 1 for a group session and 0 otherwise.
                    if (Math.abs(lastTimeClicked - time_current) < DOUBLE_TAB_PAUSE) {
                        Intent i = new Intent(context, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CALL));
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        if (isConference) {
                            i.putExtra("overlay", 1);
                        } else {
                            i.putExtra("overlay", 0);
                        }
                        EventBus.getDefault().post(new EventOverlayViewDoubleClick());
                        context.startActivity(i);
                        // Keeps the single-tap check queued by this gesture's release from running.
                        viewMoved = true;
                    }
                    // Updated on every down, including a double tap, so a third quick tap is
                    // compared with the second one.
                    lastTimeClicked = time_current;
                    animator.onDownPressReceived(event.getRawX(), event.getRawY());
                    return true;
                case MotionEvent.ACTION_MOVE:
                    animator.onMoveReceived(event.getRawX(), event.getRawY());
                    return true;
                case MotionEvent.ACTION_UP:
                    // Queues the single-tap check for 600 ms later. The check is skipped if
                    // another down or a drag happens in that window.
                    VCEngine.getHandler().postDelayed(this::handleSingleTap, DOUBLE_TAB_PAUSE);
                    animator.onUpReceived(event.getRawX(), event.getRawY());
                    return true;
                default:
                    // Other actions, such as ACTION_CANCEL, are not consumed.
                    return false;
            }
        });
    }

    /**
     * Example: up at t, check at t+600. A down at t+300 sets lastTimeClicked so that 300 < 600,
     * and the tap is dropped as part of a double tap.
     */
    private void handleSingleTap() {
        if (System.currentTimeMillis() - lastTimeClicked < DOUBLE_TAB_PAUSE || viewMoved)
            return;
        switchVideoSource();
    }

    @Override
    public void switchToGFX() {
        if (overlayConferenceView == null)
            return;

        overlayConferenceView.onSwitchToInterlocutorVideo();

        isPreview = false;
    }

    @Override
    public void dispatchTouchDown(float eventX, float eventY) {
        // The animator is null until the overlay has been shown once.
        if (animator == null)
            return;

        animator.onDownPressReceived(eventX, eventY);
    }

    @Override
    public void onCanvasActionDown() {
        if (overlayConferenceView != null)
            overlayConferenceView.onCanvasActionDown();
    }

    @Override
    public void onScreenCaptureSwitched(boolean isSharing) {
        this.isSharing = isSharing;
        if (overlayConferenceView != null) {
            overlayConferenceView.onScreenCaptureSwitched(isSharing);
            // Ending screen sharing also leaves draw mode.
            if(!isSharing)
                setDrawMode(false);
        }
    }

    /**
     * Any previous listener is detached first, so only one is ever attached.
     */
    private void addGlobalLayoutListener(WindowManager windowManager, WindowManager.LayoutParams params) {
        if (overlayConferenceView == null) {
            return;
        }

        if (globalLayoutListener != null) {
            removeGlobalLayoutListener();
        }
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            // Per listener, so each newly shown view is positioned once on its first layout.
            private boolean isDrawn = false;

            @Override
            public void onGlobalLayout() {
                if(!isDrawn) {
                    // first layout: restore the saved position or dock to the right edge
                    if (savedX != 0.0f && savedY != 0.0f) {
                        params.x = (int) savedX;
                        params.y = (int) savedY;
                    } else {
                        int viewWidth = overlayConferenceView != null ? overlayConferenceView.getWidth() : 0;
                        // Docks against the right edge: for example, a 1080 px screen and a 300 px
                        // view give x = 780.
                        params.x = ScreenValueGetter.getScreenWidth(windowManager) - viewWidth;
                    }
                    windowManager.updateViewLayout(overlayConferenceView, params);
                    isDrawn = true;
                    return;
                }
                // previousWidth/Height start at 0 and are not reset between shows. With a zero old
                // size, onViewSizeChanged leaves the offsets unchanged.
                int newWidth = overlayConferenceView.getWidth();
                int newHeight = overlayConferenceView.getHeight();
                if (newWidth == previousWidth && newHeight == previousHeight) {
                    return;
                }
                if (animator != null) {
                    animator.onViewSizeChanged(previousWidth, previousHeight, newWidth, newHeight);
                }
                previousWidth = newWidth;
                previousHeight = newHeight;
            }
        };
        overlayConferenceView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * Guarded by isRegistered, so repeated show calls do not register twice.
     */
    public void register()
    {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }
    public void unregister()
    {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Has no thread mode, so it runs on the posting thread. Removing the sticky copy stops it from
     * being delivered again on the next register().
     */
    @Subscribe
    public void onEventMainThread(EventUserCellChanged event) {
        AppLogger.i("EventUserCellChanged", "EventUserCellChanged: " + event.toString());
        setVideoZone(event.Cell.VideoZone);
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * The field is cleared even when the observer is no longer alive, so a stale listener is never
     * removed a second time.
     */
    private void removeGlobalLayoutListener() {
        if (overlayConferenceView != null && globalLayoutListener != null) {

            ViewTreeObserver viewTreeObserver = overlayConferenceView.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener);
            }

            globalLayoutListener = null;
        }
    }

    /**
     * observeForever is not tied to any lifecycle, so hide must remove the observer or it keeps
     * firing.
     */
    private void setSessionStateObserverEnabled(boolean value) {
        if (value) {
            SessionInfo.getSessionStateLiveData().observeForever(sessionStateObserver);
        } else {
            SessionInfo.getSessionStateLiveData().removeObserver(sessionStateObserver);
        }
    }

    private static JniMethodConvention getJniManager() {
        return JniManagerProvider.getJniManager();
    }

    /**
     * An inner class, so it writes the outer viewMoved, savedX/savedY and context.
     */
    private class OverlayViewAnimator {
        private static final String TAG = "OverlayViewAnimator";

        public static final int MINIMUM_MOVE_PIXELS = 20;

        private final WindowManager.LayoutParams params;
        private final OverlayConferenceView view;
        /**
         * Offset from the window's origin to the finger at the last down.
         */
        private float dx;
        private float dy;

        private float startX;
        private float startY;

        public OverlayViewAnimator(WindowManager.LayoutParams params, OverlayConferenceView view) {
            this.params = params;
            this.view = view;
        }

        public void onDownPressReceived(float eventX, float eventY) {
            // Example: window at (780,100) and finger at (800,150) give dx = 20 and dy = 50.
            dx = eventX - params.x;
            dy = eventY - params.y;

            startX = params.x;
            startY = params.y;

            AppLogger.i(TAG, "onDownPressReceived. eventX: " + eventX + "; eventY: " + eventY + "; dx: " + dx + "; dy: " + dy);
        }

        public void onMoveReceived(float eventX, float eventY) {
            // The new origin is the finger minus the offset. A finger at (700,160) puts the window
            // at (680,110); that is 100 px from startX, at least 20, so viewMoved is set.
            float x = eventX - dx;
            float y = eventY - dy;

            if(Math.abs(startX - x) >= MINIMUM_MOVE_PIXELS || Math.abs(startY - y) >= MINIMUM_MOVE_PIXELS) {
                viewMoved = true;
            }

            params.x = (int) x;
            params.y = (int) y;

            AppLogger.i(TAG, "onMoveReceived. eventX: " + eventX + "; eventY: " + eventY + "; xPosition: " + x + "; yPosition: " + y);

            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.updateViewLayout(view, params);
        }

        public void onUpReceived(float eventX, float eventY) {
            // The drop origin is stored as a float and is truncated to int when restored on the
            // next first layout.
            savedX = eventX - dx;
            savedY = eventY - dy;
        }

        public void onViewSizeChanged(int oldWidth, int oldHeight, int newWidth, int newHeight) {
            if (oldWidth != 0) {
                // Scales the grab offset with the view. dx = 20 with width going from 300 to 600
                // becomes 40, so the finger keeps the same relative spot. A zero old size leaves
                // the offset unchanged.
                dx = ((float) newWidth) / oldWidth * dx;
            }
            if (oldHeight != 0) {
                dy = ((float) newHeight) / oldHeight * dy;
            }
        }
    }
}
