/*
 * Abstract base for a floating conference overlay drawn over other apps. It holds the overlay
 * state flags, the current brush colour and size, and the drawing canvas window, while subclasses
 * supply showing, hiding, preview/GFX switching and touch handling. setDrawMode(true) replaces the
 * conference overlay window with a full-screen canvas window, and setDrawMode(false) removes the
 * canvas. The leave, redirect and screen-sharing helpers start activities or services through the
 * application context and signal other screens through EventBus.
 */
package com.vc.gui.logic;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.WindowManager;

import com.vc.data.contacts.MyProfile;
import com.vc.events.EventCallOnScreen;
import com.vc.events.EventShowHangupDialog;
import com.vc.gui.activities.ScreenSharingActivity;
import com.vc.gui.views.OverlayConferenceView;
import com.vc.gui.views.OverlayViewCanvas;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.model.ActivitySwitcher;
import com.vc.model.VCEngine;
import com.vc.model.session_manager.SessionManager;
import com.vc.model.session_manager.instances.SessionInfo;
import com.vc.screen_capture.ScreenCapturePresenter;
import com.vc.screen_capture.ScreenCaptureService;
import com.vc.utils.log.AppLogger;

import org.greenrobot.eventbus.EventBus;

public  abstract class  OverlayConferenceViewManager {

    protected static OverlayConferenceViewManager instance;
    /**
     * Non-null only while draw mode has added the canvas window; hideCanvas resets it to null.
     */
    protected OverlayViewCanvas overlayViewCanvas;

    protected boolean isShowing = false;
    protected boolean isMinimized;
    protected boolean isPreview;
    protected boolean isPortrait;
    protected boolean isDrawMode;
    protected boolean isSharing;
    protected Context context;

    protected OverlayConferenceView overlayConferenceView;
    private Rect videoZone;

    /**
     * Brush settings outlive any single canvas; showCanvas applies them to each new canvas.
     */
    private OverlayViewCanvasBrushColorConfig brushColor
            = OverlayViewCanvasBrushColorConfig.BRUSH_3;

    private OverlayViewCanvasBrushSizeConfig brushSize
            = OverlayViewCanvasBrushSizeConfig.BRUSH_2;

    public boolean isDrawMode() {
        return isDrawMode;
    }

    public abstract void dispatchTouchDown(float x, float y);

    public abstract void hideConferenceOverlayView();

    public abstract void showConferenceOverlayView();

    public abstract void onScreenCaptureSwitched(boolean isPreview);

    public abstract void hideAndSaveOverlay();

    public abstract void showAndSaveOverlay();

    public abstract void switchToPreview();

    public abstract void switchToGFX();

    public abstract void onCanvasActionDown();

    public void setDrawMode(boolean drawMode) {
        // The flag is stored before any window work; turning it on changes nothing else when no
        // conference overlay view exists.
        isDrawMode = drawMode;
        if (isDrawMode) {
            showCanvas();
        } else {
            hideCanvas();
        }
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void setShowing(boolean showing) {
        isShowing = showing;
        // Posts a sticky EventCallOnScreen(false) on every call, whatever value is set; sticky
        // posting lets later subscribers still receive it.
        EventBus.getDefault().postSticky(new EventCallOnScreen(false));
    }

    public boolean isMinimized() {
        return isMinimized;
    }

    public void setMinimized(boolean minimized) {
        isMinimized = minimized;
    }

    public boolean isPreview() {
        return isPreview;
    }

    public boolean isPortrait() {
        return isPortrait;
    }

    public void setPortrait(boolean portrait) {
        isPortrait = portrait;
    }

    public void setCurrentSizeConfig(OverlayViewCanvasBrushSizeConfig brushSize) {
        // Requires an active canvas, i.e. draw mode on; the stored value is also applied to
        // canvases created later.
        this.brushSize = brushSize;
        overlayViewCanvas.setSizeConfig(brushSize);
    }

    public OverlayViewCanvasBrushSizeConfig getCurrentSizeConfig() {
        return this.brushSize;
    }

    public void setCurrentColorConfig(OverlayViewCanvasBrushColorConfig brushColor) {
        this.brushColor = brushColor;
        // Same precondition as the size setter: the canvas must exist.
        overlayViewCanvas.setColorConfig(brushColor);
    }

    public OverlayViewCanvasBrushColorConfig getCurrentColorConfig() {
        return this.brushColor;
    }

    private boolean isP2P() {
        return  SessionInfo.isP2P();
    }

    public void clearCanvas() {
        if (overlayViewCanvas != null) {
            overlayViewCanvas.clear();
        }
    }

    public void leaveConference() {
        // Peers in P2P calls and non-leaders in group calls hang up directly; a group leader is
        // sent to the call screen with a hangup dialog instead.
        if (isP2P() || !MyProfile.GetInfo().IsLeader()) {
            hideConferenceOverlayView();
            SessionManager.INSTANCE.hangupCurrentSession();

            // If the app is in the background after hanging up, the main activity is brought
            // forward.
            if (!VCEngine.appInfo().checkAppIsVisible()) {
                redirectToMainActivity();
            }

        } else {
            redirectToCallActivity(true);
        }
    }

    public void hideCanvas() {
        if (overlayViewCanvas != null) {
            WindowManager windowManager = (WindowManager) VCEngine.appInfo().getAppCtx().getSystemService(Service.WINDOW_SERVICE);
            windowManager.removeView(overlayViewCanvas);
            // Nulling the field right after removal makes a second hideCanvas call do nothing.
            overlayViewCanvas = null;
        }
    }

    public void stopScreenSharing(boolean isHideCanvas) {
        Context context = VCEngine.appInfo().getAppCtx();
        // If true, the canvas is removed and ScreenSharingActivity is asked to stop sharing; if
        // false, the capture session is closed, the service stopped and screen-sharing mode turned
        // off directly.
        if (isHideCanvas) {
            hideCanvas();
            context.startActivity(new Intent(context, ScreenSharingActivity.class)
                    .setAction(ScreenSharingActivity.ACTION_STOP_SHARING)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            ScreenCapturePresenter.INSTANCE.closeSession();
            context.stopService(new Intent(context, ScreenCaptureService.class));
            VideoDeviceManager.Instance().SetScreenSharingMode(false);
        }

    }

    public void showCanvas() {
        if (overlayConferenceView != null) {
            // Runs once per draw session; nothing changes while a canvas already exists.
            if (overlayViewCanvas == null) {
                WindowManager windowManager = (WindowManager) VCEngine.appInfo().getAppCtx().getSystemService(Service.WINDOW_SERVICE);
                // The conference overlay window is detached, paused and dropped first;
                // showConferenceOverlayView is called only after the canvas window has been added.
                windowManager.removeView(overlayConferenceView);
                overlayConferenceView.onPause();
                overlayConferenceView = null;

                overlayViewCanvas = new OverlayViewCanvas(VCEngine.appInfo().getAppCtx());
                // Full-screen translucent overlay; FLAG_NOT_FOCUSABLE leaves key input to the
                // window behind it, while touches still reach the canvas.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT
                );

                overlayViewCanvas.setColorConfig(brushColor);
                overlayViewCanvas.setSizeConfig(brushSize);

                windowManager.addView(overlayViewCanvas, params);
                showConferenceOverlayView();
            }
        }
    }

    public void switchVideoSource() {
        // Toggles first, so the first call, starting from false, switches to preview.
        isPreview =!isPreview;

        AppLogger.d("calculate_size", "switch preview; isPreview: " + isPreview);
        if (isPreview) {
            switchToPreview();
        } else {
            switchToGFX();
        }
    }

    private void redirectToMainActivity(){
        try {
            Context context = VCEngine.appInfo().getAppCtx();
            // REORDER_TO_FRONT reuses an existing instance, and NEW_TASK is needed because the
            // activity is started from the application context.
            Intent intent = new Intent(context, VCEngine.appInfo()
                    .getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY))
                    .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (Exception e) {
            AppLogger.printStackTraceE(e);
        }
    }

    public void redirectToCallActivity(boolean showAlert){
        try {
            Context context = VCEngine.appInfo().getAppCtx();
            Intent intent = new Intent(context, VCEngine.appInfo()
                    .getActivity(ActivitySwitcher.ActivityType.CALL))
                    .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("overlay", SessionInfo.isP2P() ? 1 : 0);
            if (showAlert){
                // Posted sticky before the activity starts, so the call activity can receive it
                // once it subscribes.
                EventBus.getDefault().postSticky(new EventShowHangupDialog());
            }
            context.startActivity(intent);
        } catch (Exception e) {
            AppLogger.printStackTraceE(e);
        }
    }

    public void initiateScreenSharing() {
        try {
            Context context = VCEngine.appInfo().getAppCtx();
            context.startActivity(new Intent(context, ScreenSharingActivity.class)
                    .setAction(ScreenSharingActivity.ACTION_START_SHARING)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            AppLogger.printStackTraceE(e);
        }
    }


    public Rect getVideoZone() {
        return videoZone;
    }

    public void setVideoZone(Rect videoZone) {
        this.videoZone = videoZone;
    }
}
