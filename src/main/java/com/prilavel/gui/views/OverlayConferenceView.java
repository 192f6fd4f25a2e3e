/*
 * Runs a floating conference overlay that shows either the remote participants' video or the local
 * self-preview, with a row of control buttons. The buttons follow one of two layouts: an ordinary
 * call layout, or a screen-sharing layout that can also switch into drawing. The minimized,
 * draw-mode, portrait and preview flags live on the shared OverlayConferenceViewManager, while
 * mode, page and the last peer orientation stay in this view. init inflates the layout, sets the
 * page and then the mode, restores the saved expanded state and registers on the EventBus.
 * Main-thread event handlers and manager callbacks then change the page, mode, icons and
 * orientation, and onPause unregisters.
 */
package com.prilavel.gui.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.prilavel.gui.popups.PopupFactory;
import com.prilavel.gui.popups.PopupHelper;
import com.prilavel.gui.popups.PopupType;
import com.prilavel.media.R;
import com.vc.data.contacts.MyProfile;
import com.vc.data.preference.PreferencesManager;
import com.vc.intent.EventAudioDeviceState;
import com.vc.events.EventSelfviewSize;
import com.vc.events.EventVADPageStateChanged;
import com.vc.events.EventVideoManagerState;
import com.vc.events.layout.EventPeerVideoSource;
import com.vc.gui.logic.OverlayConferenceViewManager;
import com.vc.gui.logic.ScreenValueGetter;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.views.opengl.GFXSelfviewSurface;
import com.vc.gui.views.opengl.GFXSurface;
import com.vc.hwlib.audio.PrilavelAudioManager;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.jnilib.CMRFlags;
import com.vc.jnilib.data.DeviceConfig;
import com.vc.model.VCEngine;
import com.vc.model.session_manager.instances.SessionInfo;

import org.greenrobot.eventbus.ThreadMode;

import androidx.core.graphics.BlendModeCompat;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import androidx.core.graphics.BlendModeColorFilterCompat;

public class OverlayConferenceView extends com.vc.gui.views.OverlayConferenceView implements ThemeChangeListener {
    /**
     * Distance in raw screen pixels, on either axis, that a finger must move from its down point
     * before onInterceptTouchEvent claims the gesture from the child buttons.
     */
    private static final int DRAG_THRESHOLD = 10;

    /**
     * Chooses which button layout updateMode wires up; changed only through updateMode.
     */
    private Mode mode = Mode.ORDINARY;
    /**
     * Chooses whether the remote video surface or the self-preview surface is shown; changed only
     * through setPage.
     */
    private Page page = Page.INTERLOCUTORS;
    private PreferencesManager preferences;

    private ConstraintLayout containerOrdinary;
    private LinearLayout containerMin;
    private GFXSurface gfxSurface;
    private GFXSelfviewSurface gfxSelfviewSurface;
    private ImageView ivNoInterlocutors;
    private ImageView myAvatar;
    private ImageView btnFirst;
    private ImageView btnFirstMin;
    private ImageView btnSecond;
    private ImageView btnSecondMin;
    private ImageView btnThird;
    private ImageView btnThirdMin;
    private ImageView btnFourth;
    private ImageView btnFourthMin;
    private TextView tvSharing;
    private CanvasConfiguratorView canvasView;

    /**
     * Toggled on each press of the ordinary "more" button, so odd presses open the overlay popup
     * and even presses dismiss it.
     */
    private Boolean stateOfButton = false;

    /**
     * Last state from EventVADPageStateChanged; any non-zero value shows the no-interlocutors
     * image on the interlocutors page.
     */
    private int vpsState = 0;

    /**
     * Raw down coordinates, used as the origin for the drag threshold check on later move events.
     */
    private float rawX;
    private float rawY;
    /**
     * Last peer orientation from EventPeerVideoSource, kept so the interlocutors page can restore
     * it after a preview page used the self-view orientation.
     */
    private boolean interlocutorsIsPortrait = false;

    public OverlayConferenceView(Context context) {
        super(context);
        init();
    }

    public OverlayConferenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OverlayConferenceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Turns the ordinary container between landscape and portrait by swapping the width and height
     * of its layout params, so a 320 by 180 box becomes 180 by 320, animated by a delayed
     * transition. Each call swaps once more, so callers must go through setOrientation, which
     * keeps the swaps in step with the shared portrait flag.
     */
    private void changeOrdinaryOrientation() {
        ConstraintSet set = new ConstraintSet();
        set.clone(containerOrdinary);
        ViewGroup.LayoutParams layoutParams = containerOrdinary.getLayoutParams();
        int w = layoutParams.width;
        layoutParams.width = layoutParams.height;
        layoutParams.height = w;
        TransitionManager.beginDelayedTransition(containerOrdinary);
        set.applyTo(containerOrdinary);
    }

    /**
     * Switches between the full container and the compact button strip, and stores the choice both
     * on the shared manager and in preferences as "expanded", which init reads back on the next
     * inflation. The sharing label shows only when the view is expanded and the mode is SHARING.
     */
    private void changeViewSize(boolean isMinimized) {
        getOverlayViewManager().setMinimized(isMinimized);
        containerOrdinary.setVisibility(isMinimized ? GONE : VISIBLE);
        containerMin.setVisibility(isMinimized ? VISIBLE : GONE);
        tvSharing.setVisibility(isMinimized ? GONE : (mode == Mode.SHARING ? VISIBLE : GONE));

        if (preferences != null) {
            preferences.setConferenceOverlayExpanded(!isMinimized);
        }
    }

    /**
     * Wires the ordinary layout: mic, camera and a popup button in the full row, only the mic in
     * the compact row, and the sharing label and canvas configurator hidden. The mic and camera
     * icons set here are defaults that the audio event and onCameraStateUpdated later replace.
     */
    private void configureOrdinaryUi() {
        btnFirst.setImageResource(R.drawable.ic_mic_on);
        btnFirst.setVisibility(VISIBLE);
        btnFirst.setOnClickListener(v ->
                onOrdinaryMicClick(v));

        btnSecond.setImageResource(R.drawable.ic_camera_on);
        btnSecond.setVisibility(VISIBLE);
        btnSecond.setOnClickListener(v ->
                onCameraClick(v));

        btnThird.setImageResource(R.drawable.ic_more_horiz);
        btnThird.setVisibility(VISIBLE);
        btnThird.setOnClickListener(v ->
                onOrdinaryPopupClick(v));

        btnFourth.setVisibility(GONE);

        btnFirstMin.setImageResource(R.drawable.ic_mic_on);
        btnFirstMin.setVisibility(VISIBLE);
        btnFirstMin.setOnClickListener(v ->
                onOrdinaryMicMinClick(v));

        btnSecondMin.setVisibility(GONE);
        btnThirdMin.setVisibility(GONE);
        btnFourthMin.setVisibility(GONE);
        tvSharing.setVisibility(GONE);
        canvasView.setVisibility(GONE);
    }

    /**
     * Wires the sharing layout in both rows, with the fourth button always ending the share on a
     * tinted background. With draw mode on, the first three buttons become brush (canvas
     * configurator), delete (clear canvas) and draw-off. With it off, they become mic and draw,
     * and the third button is hidden. switchDrawMode calls this again, so it must set every
     * listener and icon it relies on rather than assume the previous layout.
     */
    private void configureSharingUi() {
        btnFirst.setVisibility(VISIBLE);
        btnSecond.setVisibility(VISIBLE);
        btnFourth.setVisibility(VISIBLE);

        if (isDrawMode()) {
            btnFirst.setImageResource(com.prilavel.videochat.R.drawable.ic_brush);
            btnFirst.setOnClickListener(v ->
                    onSwitchCanvasClick(v));

            btnSecond.setImageDrawable(getIconDelete());
            btnSecond.setOnClickListener(v ->
                    onClearCanvasClick(v));

            btnThird.setImageResource(com.prilavel.videochat.R.drawable.ic_draw_off);
            btnThird.setVisibility(VISIBLE);
            btnThird.setOnClickListener(v ->
                    onDrawModeClick(v));
        } else {
            btnFirst.setImageResource(R.drawable.ic_mic_on);
            btnFirst.setOnClickListener(v ->
                    onSharingMicClick(v));

            btnSecond.setImageResource(com.prilavel.videochat.R.drawable.ic_draw);
            btnSecond.setOnClickListener(v ->
                    onSharingDrawClick(v));

            btnThird.setVisibility(GONE);
        }

        btnFourth.setImageResource(R.drawable.ic_end_screen_share);
        btnFourth.setBackground(getRedBackground());
        btnFourth.setOnClickListener(v ->
                onSharingEndClick(v));

        btnFirstMin.setVisibility(VISIBLE);
        btnSecondMin.setVisibility(VISIBLE);
        btnFourthMin.setVisibility(VISIBLE);

        if (isDrawMode()) {
            btnFirstMin.setImageResource(com.prilavel.videochat.R.drawable.ic_brush);
            btnFirstMin.setOnClickListener(v ->
                    onCanvasMinClick(v));

            btnSecondMin.setImageDrawable(getIconDelete());
            btnSecondMin.setOnClickListener(v ->
                    onClearCanvasMinClick(v));

            btnThirdMin.setImageResource(com.prilavel.videochat.R.drawable.ic_draw_off);
            btnThirdMin.setVisibility(VISIBLE);
            btnThirdMin.setOnClickListener(v ->
                    onDrawModeMinClick(v));
        } else {
            btnFirstMin.setImageResource(R.drawable.ic_mic_on);
            btnFirstMin.setOnClickListener(v ->
                    onSharingMicMinClick(v));

            btnSecondMin.setImageResource(com.prilavel.videochat.R.drawable.ic_draw);
            btnSecondMin.setOnClickListener(v ->
                    onDrawToggleClick(v));

            btnThirdMin.setVisibility(GONE);
        }
        btnFourthMin.setImageResource(R.drawable.ic_end_screen_share);
        btnFourthMin.setBackground(getRedBackground());
        btnFourthMin.setOnClickListener(v ->
                onSharingEndMinClick(v));

        tvSharing.setVisibility(isMinimized() ? GONE : VISIBLE);

        canvasView.setVisibility(GONE);
    }

    /**
     * Passes the current display rotation to the video device manager and then asks it for its
     * video state; called on registration and on every configuration change.
     */
    private void configureVideoManager() {
        Context ctx = VCEngine.appInfo().getAppCtx();
        Display display = ScreenValueGetter.getDisplay(ctx);
        VideoDeviceManager.Instance().OnScreenOrientationChanged(display.getRotation());
        VideoDeviceManager.Instance().RequestVideoState();
    }

    /**
     * Delete icon tinted white with SRC_IN, so only its opaque pixels take the colour; null if the
     * resource cannot be loaded.
     */
    private Drawable getIconDelete() {
        Drawable drawable = getContext().getDrawable(R.drawable.ic_delete_outline);

        if (drawable != null)
            drawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(Color.WHITE, BlendModeCompat.SRC_IN));

        return drawable;
    }

    /**
     * Button background tinted with the theme's second accent colour using SRC_OVER; used behind
     * both end-share buttons.
     */
    private Drawable getRedBackground() {
        Drawable drawable = getContext().getDrawable(com.prilavel.videochat.R.drawable.bg_overlay_btn);

        if (drawable != null)
            drawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getSecondAccentColor(), BlendModeCompat.SRC_OVER));

        return drawable;
    }

    /**
     * Called from every constructor. If inflation returns null, no child views are bound, but the
     * view still registers for events.
     */
    private void init() {
        preferences = PreferencesManager.getInstance();

        View root = LayoutInflater.from(getContext()).inflate(com.prilavel.videochat.R.layout.layout_overlay_view, this, false);
        if (root != null) {
            containerOrdinary = root.findViewById(com.prilavel.videochat.R.id.ordinary_container);
            containerMin = root.findViewById(com.prilavel.videochat.R.id.minimize_container);
            gfxSurface = root.findViewById(com.prilavel.videochat.R.id.gfx_surface_view);
            gfxSelfviewSurface = root.findViewById(com.prilavel.videochat.R.id.selfview);
            gfxSelfviewSurface.setModeFull();
            ivNoInterlocutors = root.findViewById(com.prilavel.videochat.R.id.iv_no_interlocutors);
            myAvatar = root.findViewById(com.prilavel.videochat.R.id.iv_my_avatar);
            ImageView btnMinimize = root.findViewById(com.prilavel.videochat.R.id.btn_minimize);
            ImageView btnMaximize = root.findViewById(com.prilavel.videochat.R.id.btn_maximize);
            ImageView btnExit = root.findViewById(com.prilavel.videochat.R.id.btn_exit);
            btnFirst = root.findViewById(com.prilavel.videochat.R.id.btn_first);
            btnFirstMin = root.findViewById(com.prilavel.videochat.R.id.btn_first_min);
            btnSecond = root.findViewById(com.prilavel.videochat.R.id.btn_second);
            btnSecondMin = root.findViewById(com.prilavel.videochat.R.id.btn_second_min);
            btnThird = root.findViewById(com.prilavel.videochat.R.id.btn_third);
            btnThirdMin = root.findViewById(com.prilavel.videochat.R.id.btn_third_min);
            btnFourth = root.findViewById(com.prilavel.videochat.R.id.btn_fourth);
            btnFourthMin = root.findViewById(com.prilavel.videochat.R.id.btn_fourth_min);
            tvSharing = root.findViewById(com.prilavel.videochat.R.id.tv_sharing);
            canvasView = root.findViewById(com.prilavel.videochat.R.id.view_canvas);

            // The page is set before the mode, because updateMode reads isDrawMode from the shared
            // manager, and configureOrdinaryUi hides the canvas.
            // A freshly inflated layout is landscape, so the shared flag is reset to match it.
            getOverlayViewManager().setPortrait(false);
            setPage(Page.INTERLOCUTORS);
            updateMode(Mode.ORDINARY);
            // The avatar starts as the local profile's rounded picture; onCameraStateUpdated
            // decides when it is visible.
            myAvatar.setImageBitmap(MyProfile.GetContact().GetRoundedBitmap());

            btnMinimize.setOnClickListener(v ->
                    onMinimizeClick(v));

            btnMaximize.setOnClickListener(v ->
                    onExpandClick(v));

            // The header exit button calls stopScreenSharing with true, while both sharing end
            // buttons call it with false.
            btnExit.setOnClickListener(v ->
                    onEndScreenShareClick(v));

            // Applied after updateMode so that the sharing label visibility computed here matches
            // the mode that was just set.
            if (preferences != null) {
                changeViewSize(!preferences.isConferenceOverlayExpanded());
            }

            // The root was inflated with attachToRoot false, so it only becomes part of this view
            // here.
            this.addView(root);
        }
        register();
    }

    private boolean isDrawMode() {
        return getOverlayViewManager().isDrawMode();
    }

    private boolean isMinimized() {
        return getOverlayViewManager().isMinimized();
    }

    private boolean isPortrait() {
        return getOverlayViewManager().isPortrait();
    }

    private boolean isPreview() {
        return getOverlayViewManager().isPreview();
    }

    private void onCameraClick(View v) {
        switchCamera();
    }

    private void onCanvasMinClick(View v) {
        switchCanvasView();
    }

    private void onClearCanvasClick(View v) {
        getOverlayViewManager().clearCanvas();
    }

    private void onClearCanvasMinClick(View v) {
        getOverlayViewManager().clearCanvas();
    }

    private void onDrawModeClick(View v) {
        switchDrawMode();
    }

    private void onDrawModeMinClick(View v) {
        switchDrawMode();
    }

    private void onDrawToggleClick(View v) {
        switchDrawMode();
    }

    private void onEndScreenShareClick(View v) {
        getOverlayViewManager().stopScreenSharing(true);
    }

    private void onExpandClick(View v) {
        changeViewSize(false);
    }

    private void onMinimizeClick(View v) {
        changeViewSize(true);
    }

    private void onOrdinaryMicClick(View v) {
        switchMic();
    }

    private void onOrdinaryMicMinClick(View v) {
        switchMic();
    }

    /**
     * The assignment inside the condition flips the flag first and then tests the new value.
     */
    private void onOrdinaryPopupClick(View v) {
        if (stateOfButton = !stateOfButton)
            PopupFactory.INSTANCE.show(PopupType.OVERLAY_WINDOW, v);
        else
            PopupHelper.INSTANCE.dismissPopupIfShowing();
    }

    private void onSharingDrawClick(View v) {
        switchDrawMode();
    }

    private void onSharingEndClick(View v) {
        getOverlayViewManager().stopScreenSharing(false);
    }

    private void onSharingEndMinClick(View v) {
        getOverlayViewManager().stopScreenSharing(false);
    }

    private void onSharingMicClick(View v) {
        switchMic();
    }

    private void onSharingMicMinClick(View v) {
        switchMic();
    }

    private void onSwitchCanvasClick(View v) {
        switchCanvasView();
    }

    /**
     * The isRegistered check makes repeated calls harmless, because EventBus rejects a second
     * registration of the same subscriber. The video manager is configured after registration so
     * that the state it reports can reach the handlers below.
     */
    private void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        configureVideoManager();
    }

    /**
     * Acts only when the requested orientation differs from the shared flag. For example, with the
     * flag false and a portrait request, the flag becomes true and the container is swapped once.
     * A second portrait request changes nothing.
     */
    private void setOrientation(boolean ordinaryIsPortrait) {
        if (isPortrait() != ordinaryIsPortrait) {
            getOverlayViewManager().setPortrait(ordinaryIsPortrait);
            changeOrdinaryOrientation();
        }
    }

    /**
     * PREVIEW shows the self-view surface on a tinted background and asks it to resend its size.
     * INTERLOCUTORS shows the remote surface, hides the avatar, clears the background, reapplies
     * the no-interlocutors state and restores the stored peer orientation.
     */
    private void setPage(Page page) {
        this.page = page;
        switch (this.page) {
            case PREVIEW:
                gfxSurface.setVisibility(GONE);
                gfxSelfviewSurface.setVisibility(VISIBLE);
                ivNoInterlocutors.setVisibility(GONE);

                Drawable backOverlay = getContext().getDrawable(com.prilavel.videochat.R.drawable.bg_overlay_btn);
                if (backOverlay != null) {
                    backOverlay.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getContext().getColor(R.color.BackgroundOverlay), BlendModeCompat.SRC_OVER));
                    containerOrdinary.setBackground(backOverlay);
                }
                gfxSelfviewSurface.resendSize();
                break;

            case INTERLOCUTORS:
                gfxSurface.setVisibility(VISIBLE);
                myAvatar.setVisibility(INVISIBLE);
                gfxSelfviewSurface.setVisibility(GONE);
                containerOrdinary.setBackground(null);
                toggleNoInterlocutor();
                setOrientation(interlocutorsIsPortrait);
                break;
        }
    }

    /**
     * Does nothing unless the member rights returned by SessionInfo include VIDEO_SEND.
     */
    private void switchCamera() {
        if (CMRFlags.checkCMRFlag(SessionInfo.memberRights(), CMRFlags.VIDEO_SEND)) {
            VideoDeviceManager.Instance().SwitchVideoEnabled(DeviceConfig.DeviceChangingCause.USER);
        }
    }


    /**
     * Flips the canvas configurator between shown and gone; onCanvasActionDown also hides it.
     */
    private void switchCanvasView() {
        canvasView.setVisibility(canvasView.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    /**
     * Flips the shared draw-mode flag and then rebuilds the sharing layout, which reads that flag.
     * The order matters: reversing it would draw the buttons for the old state.
     */
    private void switchDrawMode() {
        getOverlayViewManager().setDrawMode(!isDrawMode());
        updateMode(Mode.SHARING);
    }

    /**
     * Does nothing unless the member rights include AUDIO_SEND; the mic icon then changes through
     * the audio device event, not here.
     */
    private void switchMic() {
        if (CMRFlags.checkCMRFlag(SessionInfo.memberRights(), CMRFlags.AUDIO_SEND))
            PrilavelAudioManager.INSTANCE.muteRecorderSwitch();
    }

    /**
     * For example, a vpsState of 1 shows the image and 0 hides it.
     */
    private void toggleNoInterlocutor() {
        ivNoInterlocutors.setVisibility(vpsState != 0 ? VISIBLE : GONE);
    }

    private void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Stores the mode and then rebuilds the buttons for it. A Mode constant added without a case
     * here reaches the throwing default.
     */
    private void updateMode(Mode mode) {
        this.mode = mode;

        switch (this.mode) {
            case ORDINARY:
                configureOrdinaryUi();
                break;
            case SHARING:
                configureSharingUi();
                break;
            default:
                throw new RuntimeException();
        }
    }

    /**
     * Resolved through VCEngine on each call rather than cached, so every flag read in this view
     * comes from the same shared manager instance.
     */
    public OverlayConferenceViewManager getOverlayViewManager() {
        return VCEngine.appInfo().getGuiHelper().getOverlayViewManager();
    }

    /**
     * The camera icon is updated only in ORDINARY mode, because in SHARING the second button holds
     * draw or delete. The camera-off icon is tinted with the accent colour. The avatar shows only
     * in preview with video off. The self-view surface is shown only in preview with video on, and
     * is destroyed in every other case.
     */
    public void onCameraStateUpdated(boolean videoEnabled) {
        if (mode == Mode.ORDINARY) {
            int iconId = videoEnabled ? R.drawable.ic_camera_on : R.drawable.ic_camera_off;
            Drawable drawable = getContext().getDrawable(iconId);
            if (!videoEnabled & drawable != null) {
                drawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getSecondAccentColor(), BlendModeCompat.SRC_IN));
            }
            btnSecond.setImageDrawable(drawable);
        }

        myAvatar.setVisibility(videoEnabled || !isPreview() ? GONE : VISIBLE);

        if (gfxSelfviewSurface != null) {
            if (videoEnabled && isPreview())
                gfxSelfviewSurface.show(true);
            else
                gfxSelfviewSurface.destroy();
        }
    }

    /**
     * Hides the canvas configurator as soon as drawing starts on the canvas.
     */
    @Override
    public void onCanvasActionDown() {
        super.onCanvasActionDown();
        canvasView.setVisibility(GONE);
    }

    /**
     * After a rotation, the video manager gets the new display rotation and the self-view resends
     * its size.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        configureVideoManager();
        gfxSelfviewSurface.resendSize();
    }

    /**
     * Drops references to the inflated views and preferences. Code that runs after this point,
     * including later event deliveries, finds these fields null.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        containerOrdinary = null;
        containerMin = null;
        gfxSurface = null;
        gfxSelfviewSurface = null;
        ivNoInterlocutors = null;
        myAvatar = null;
        btnFirst = null;
        btnFirstMin = null;
        btnSecond = null;
        btnSecondMin = null;
        btnThird = null;
        btnThirdMin = null;
        btnFourth = null;
        btnFourthMin = null;
        tvSharing = null;
        canvasView = null;
        preferences = null;
    }

    /**
     * Sticky, so the current mute state is delivered right after registration. The event is not
     * removed here, so it is delivered again on each later registration. The icon is skipped in
     * draw mode, where the first buttons hold the brush. The same tinted drawable goes to the full
     * and compact mic buttons.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventAudioDeviceState e) {
        if (!isDrawMode()) {
            int iconId = e.RecorderIsMute ? R.drawable.ic_mic_off : R.drawable.ic_mic_on;
            Drawable drawable = getContext().getDrawable(iconId);
            if (e.RecorderIsMute & drawable != null) {
                drawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getSecondAccentColor(), BlendModeCompat.SRC_IN));
            }
            btnFirst.setImageDrawable(drawable);
            btnFirstMin.setImageDrawable(drawable);
        }
    }

    /**
     * A down event is recorded and forwarded to the manager, and false is returned so the children
     * still get the press. A move intercepts once either axis passes the threshold: from a down at
     * (100, 200), a move to (108, 212) gives deltas 8 and 12, and 12 > 10 takes the gesture from
     * the buttons.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                rawX = event.getRawX();
                rawY = event.getRawY();
                getOverlayViewManager().dispatchTouchDown(event.getRawX(), event.getRawY());
                return false;
            case MotionEvent.ACTION_MOVE:
                float deltaX = Math.abs(event.getRawX() - rawX);
                float deltaY = Math.abs(event.getRawY() - rawY);

                return deltaX > DRAG_THRESHOLD || deltaY > DRAG_THRESHOLD;
            default:
                return false;
        }
    }

    /**
     * Each layout pass asks the video and audio managers to report their current state again, so
     * the camera and mic icons can be refreshed through the event handlers.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        VideoDeviceManager.Instance().RequestVideoState();
        PrilavelAudioManager.INSTANCE.broadcastMuteState();
    }

    @Override
    public void onPause() {
        unregister();
    }

    /**
     * The callback can arrive off the main thread, so the mode change is posted to the main
     * looper, where view changes must be made.
     */
    @Override
    public void onScreenCaptureSwitched(boolean isScreenCaptureEnabled) {
        new Handler(Looper.getMainLooper())
                .post(isScreenCaptureEnabled
                        ? this::onStartScreenSharing
                        : this::onStopScreenSharing);
    }

    /**
     * The guard makes repeated start signals, such as several video manager events with sharing
     * set, harmless. Entering sharing also minimizes the overlay.
     */
    public void onStartScreenSharing() {
        if (mode != Mode.SHARING) {
            updateMode(Mode.SHARING);
            changeViewSize(true);
        }
    }

    /**
     * The overlay is expanded before the ordinary layout is restored. The sharing label is then
     * hidden explicitly, because the expand step alone does not hide it.
     */
    public void onStopScreenSharing() {
        if (mode == Mode.SHARING) {
            if (isMinimized())
                changeViewSize(false);
            updateMode(Mode.ORDINARY);
            tvSharing.setVisibility(GONE);
        }
    }

    @Override
    public void onSwitchToInterlocutorVideo() {
        setPage(Page.INTERLOCUTORS);
    }

    @Override
    public void onSwitchToPreview() {
        setPage(Page.PREVIEW);
    }

    /**
     * Not a sticky subscriber, but the event is removed from the sticky store so a later sticky
     * registration does not replay it. Sharing mode can only be started here; stopping arrives
     * through onScreenCaptureSwitched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventVideoManagerState e) {
        if (e.ScreenSharingMode)
            onStartScreenSharing();

        onCameraStateUpdated(e.VideoEnabled);

        EventBus.getDefault().removeStickyEvent(e);
    }

    /**
     * Removing the sticky copy after use means a later registration keeps the last applied
     * vpsState rather than replaying the event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventVADPageStateChanged e) {
        vpsState = e.state;
        toggleNoInterlocutor();
        EventBus.getDefault().removeStickyEvent(e);
    }

    /**
     * The peer orientation is always stored, but it is applied only outside preview; otherwise it
     * waits until setPage returns to INTERLOCUTORS.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventPeerVideoSource e) {
        interlocutorsIsPortrait = e.Portrait;

        if (!isPreview())
            setOrientation(e.Portrait);

        EventBus.getDefault().removeStickyEvent(e);
    }

    /**
     * The self-view orientation is used only while previewing; outside preview the event is
     * consumed and dropped.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventSelfviewSize e) {
        if (isPreview())
            setOrientation(e.IsVideoPortrait());

        EventBus.getDefault().removeStickyEvent(e);
    }

    /**
     * ORDINARY shows call controls; SHARING shows screen-share and drawing controls.
     */
    private enum Mode {
        ORDINARY,
        SHARING
    }

    /**
     * PREVIEW shows the local self-view; INTERLOCUTORS shows the remote video.
     */
    private enum Page {
        PREVIEW,
        INTERLOCUTORS
    }
}
