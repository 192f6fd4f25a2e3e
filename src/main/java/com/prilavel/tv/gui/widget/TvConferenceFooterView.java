/*
 * Builds the TV call screen's footer bar from a layout and gives each of its ten buttons an icon,
 * this view as click listener and this view as focus listener. onClick routes clicks by layout id.
 * Other code reaches the buttons through getButton using the public *_BUTTON_ID constants.
 * btnFocusId records the last focused button only while the bar is visible. requestFocusToBtn and
 * the video-window-mode event handler put focus back on that button, or on a fallback. setActivity
 * must be called with a non-null activity before anything else works: it subscribes the view to
 * the bus, and onVisibilityChanged does nothing while the activity is null.
 */
package com.prilavel.tv.gui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.prilavel.tv.gui.activities.TVCallActivity;
import com.prilavel.videochat.R;
import com.vc.events.EventConferenceButtonClick;
import com.vc.events.EventOnFooterViewVisibleChange;
import com.vc.events.EventVideoWindowModeButtonClickedDown;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.hwlib.conference_presenters_abs.CallAbsPresenter;
import com.vc.model.session_manager.instances.SessionInfo;
import com.vc.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Footer bar of call buttons for the TV call screen. It turns clicks into
 * EventConferenceButtonClick events on the EventBus bus, and it brings focus back to a button whenever
 * the bar is shown again.
 */
public class TvConferenceFooterView extends FrameLayout implements View.OnClickListener, TvConferenceButton.ButtonFocusListener {

    /**
     * These are this class's own keys for getButton, not Android view ids; onClick matches on R.id
     * values instead. Values 246 to 249 and 252 belong to no button, so getButton returns null for
     * them.
     */
    public static final int SELFVIEW_BUTTON_ID   = 241;
    public static final int PARTICIPANT_BUTTON_ID = 242;
    public static final int SETTINGS_BUTTON_ID   = 243;
    public static final int CHAT_BUTTON_ID       = 244;
    public static final int HANGUP_BUTTON_ID     = 245;
    public static final int PODIUM_BUTTON_ID     = 250;
    public static final int PTZ_BUTTON_ID        = 251;
    public static final int MIC_BUTTON_ID        = 253;
    public static final int CAMERA_BUTTON_ID     = 254;
    public static final int SPEAKER_BUTTON_ID    = 255;

    private View mView;
    /**
     * Despite the name, this holds the button object itself. It stays null until some button gains
     * focus while the footer is visible.
     */
    private TvConferenceButton lastBtnOnFocusId = null;

    private TvConferenceButton mSelfViewButton;
    private TvConferenceButton mParticipantButton, mChatButton, mSettingsButton, mHangupButton;
    // Button with video devices
    private TvConferenceButton mCameraButton;
    private TvConferenceButton mPodiumButton;
    // PTZ button container
    private FrameLayout mPtzBtnContainer;
    // PTZ button
    private TvConferenceButton mPtzButton;
    // Button with audio devices
    private TvConferenceButton mMicButton, mSpeakerButton;

    /**
     * Tracks whether the footer itself is VISIBLE. Only onVisibilityChanged sets it, and
     * btnFocusId reads it.
     */
    private boolean isVisible = false;
    /**
     * A non-null value means the view is registered on the bus. onVisibilityChanged uses it as an
     * on/off switch.
     */
    private TVCallActivity activity;

    public TvConferenceFooterView(Context context) {
        super(context);
        init();
    }

    public TvConferenceFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Because this view is passed as the root, the layout is attached to this FrameLayout and
        // inflate returns the root. So mView is this view itself, and animating mView moves the
        // whole footer.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.tv_conference_footer_new, this);

        mSelfViewButton = mView.findViewById(R.id.tv_selfview_btn);
        mSelfViewButton.setFocusListener(this);
        mSelfViewButton.setIcon(getResources().getDrawable(com.prilavel.media.R.drawable.tv_selfview_btn_icon, null));
        mSelfViewButton.setPressedStateIcon(getResources().getDrawable(R.drawable.tv_selfview_btn_off_icon, null));
        mSelfViewButton.setOnClickListener(this);

        mPodiumButton = mView.findViewById(R.id.tv_podium_btn);
        mPodiumButton.setFocusListener(this);
        mPodiumButton.setIcon(getResources().getDrawable(com.prilavel.media.R.drawable.tv_podium_leave_btn_icon, null));
        mPodiumButton.setPressedStateIcon(getResources().getDrawable(com.prilavel.media.R.drawable.tv_podium_off_btn_icon, null));
        mPodiumButton.setOnClickListener(this);

        mCameraButton = mView.findViewById(R.id.tv_cam_btn);
        mCameraButton.setFocusListener(this);
        mCameraButton.setIcon(getResources().getDrawable(com.prilavel.media.R.drawable.tv_cam_btn_icon, null));
        mCameraButton.setPressedStateIcon(getResources().getDrawable(com.prilavel.media.R.drawable.tv_cam_btn_off_icon, null));
        mCameraButton.setOnClickListener(this);

        // setPtzButtonVisibility toggles this container, not the button, so the PTZ button's own
        // visibility is never changed here.
        mPtzBtnContainer = mView.findViewById(R.id.ptz_btn_container);
        mPtzButton = mView.findViewById(R.id.tv_ptz_btn);
        mPtzButton.setIcon(getResources().getDrawable(R.drawable.ic_ptz_control, null));
        mPtzButton.setOnClickListener(this);
        mPtzButton.setFocusListener(this);

        mMicButton = mView.findViewById(R.id.tv_mic_btn);
        mMicButton.setFocusListener(this);
        mMicButton.setIcon(getResources().getDrawable(com.prilavel.media.R.drawable.tv_mic_btn_icon, null));
        mMicButton.setPressedStateIcon(getResources().getDrawable(com.prilavel.media.R.drawable.tv_mic_btn_off_icon, null));
        mMicButton.setOnClickListener(this);

        mSpeakerButton = mView.findViewById(R.id.tv_speaker_btn);
        mSpeakerButton.setFocusListener(this);
        mSpeakerButton.setIcon(getResources().getDrawable(com.prilavel.media.R.drawable.tv_speaker_btn_icon, null));
        mSpeakerButton.setPressedStateIcon(getResources().getDrawable(com.prilavel.media.R.drawable.tv_speaker_btn_off_icon, null));
        mSpeakerButton.setOnClickListener(this);

        mHangupButton = mView.findViewById(R.id.tv_hangup_btn);
        mHangupButton.setFocusListener(this);
        mHangupButton.setIcon(getResources().getDrawable(com.prilavel.media.R.drawable.tv_hangup_btn_icon, null));
        mHangupButton.setOnClickListener(this);

        mParticipantButton = mView.findViewById(R.id.tv_participants_btn);
        mParticipantButton.setFocusListener(this);
        // The icon is picked once, at construction: a P2P session gets the add-participant icon
        // and any other session gets the participants icon. Nothing in this class changes it
        // afterwards.
        mParticipantButton.setIcon(getResources().getDrawable(SessionInfo.isP2P() ? com.prilavel.media.R.drawable.ic_add_participant : com.prilavel.media.R.drawable.tv_participants_btn_icon, null));
        mParticipantButton.setOnClickListener(this);

        mChatButton = mView.findViewById(R.id.tv_chat_btn);
        mChatButton.setFocusListener(this);
        mChatButton.setIcon(getResources().getDrawable(com.prilavel.media.R.drawable.tv_chat_btn_icon, null));
        mChatButton.setOnClickListener(this);

        mSettingsButton = mView.findViewById(R.id.tv_settings_btn);
        mSettingsButton.setFocusListener(this);
        mSettingsButton.setIcon(getResources().getDrawable(com.prilavel.media.R.drawable.tv_settings_btn_icon, null));
        mSettingsButton.setOnClickListener(this);
    }

    /**
     * Fallback order is self view, then camera, then microphone. If none of the three is enabled,
     * no focus request is made and focus stays where it was.
     */
    private void requestFocusByFirstEnabledBtn(){
        if (mSelfViewButton.isEnabled()){
            mSelfViewButton.requestFocus();
        } else if (mCameraButton.isEnabled()){
            mCameraButton.requestFocus();
        } else if (mMicButton.isEnabled()){
            mMicButton.requestFocus();
        }
    }

    private void requestFocusByLastBtn(){
        if (lastBtnOnFocusId != null){
            lastBtnOnFocusId.requestFocus(30);
        }
    }

    /**
     * The remembered button comes first, so reopening the bar puts the cursor back where the user
     * left it.
     */
    private void requestFocusToBtn(){
        if (lastBtnOnFocusId != null){
            requestFocusByLastBtn();
        } else {
            requestFocusByFirstEnabledBtn();
        }
    }

    public void changePermissionStateButton(int buttonId, boolean state) {
    }

    private void setBtnVisible(TvConferenceButton button, boolean state) {
        button.setVisibility(state ? VISIBLE : GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View view) {
        // The cast relies on only TvConferenceButton instances using this listener; init registers
        // it on exactly those ten buttons.
        TvConferenceButton button = (TvConferenceButton) view;
        // Each branch below compares against layout R.id values, not the *_BUTTON_ID constants.
        int buttonId = button.getId();
        if (buttonId == R.id.tv_selfview_btn) {
            EventBus.getDefault().post(new EventConferenceButtonClick(EventConferenceButtonClick.ACTION_SELFVIEW_BTN_PRESSED));
        } else if (buttonId == R.id.tv_podium_btn) {
            TvConferenceButton tv_podium_btn = getButton(PODIUM_BUTTON_ID);
            EventConferenceButtonClick eventConferenceButtonClick;
            // The first press asks to go on the podium and shows a spinner. A press while the
            // button is already pressed or waiting asks to leave it. setPodiumBtnPressed is the path that
            // clears the spinner.
            if (!tv_podium_btn.isBtnPressed() && !tv_podium_btn.isWait()) {
                eventConferenceButtonClick = new EventConferenceButtonClick(EventConferenceButtonClick.ACTION_GO_ON_PODIUM);
                tv_podium_btn.showWaitingView();
            } else {
                eventConferenceButtonClick = new EventConferenceButtonClick(EventConferenceButtonClick.ACTION_LEAVE_PODIUM);
            }
            EventBus.getDefault().post(eventConferenceButtonClick);

        } else if (buttonId == R.id.tv_mic_btn) {
            // The toggle event is posted only if an audio manager exists and reports input
            // devices. Otherwise a toast is shown and no event goes out.
            if (CallAbsPresenter.getAudioManager() != null && CallAbsPresenter.getAudioManager().hasInputDevices()) {
                EventConferenceButtonClick eventClick = new EventConferenceButtonClick(EventConferenceButtonClick.ACTION_TYPE_SWITCH_MICROPHONE_STATE);
                EventBus.getDefault().post(eventClick);
            } else
                AlertGenerator.showToast(com.prilavel.media.R.string.this_action_is_not_available_now);
        } else if (buttonId == R.id.tv_cam_btn) {
            EventBus.getDefault().post(new EventConferenceButtonClick(EventConferenceButtonClick.ACTION_TYPE_SWITCH_CAMERA_STATE));
        } else if (buttonId == R.id.tv_ptz_btn) {
            EventBus.getDefault().post(new EventConferenceButtonClick(EventConferenceButtonClick.ACTION_PTZ_BTN_PRESSED));
        } else if (buttonId == R.id.tv_speaker_btn) {
            // Same guard as the microphone, but checking for output devices.
            if (CallAbsPresenter.getAudioManager() != null && CallAbsPresenter.getAudioManager().hasOutputDevices()) {
                EventConferenceButtonClick eventClick = new EventConferenceButtonClick(EventConferenceButtonClick.ACTION_SPEAKER_BTN_PRESSED);
                EventBus.getDefault().post(eventClick);
            } else
                AlertGenerator.showToast(com.prilavel.media.R.string.this_action_is_not_available_now);
        } else if (buttonId == R.id.tv_hangup_btn) {
            EventBus.getDefault().post(new EventConferenceButtonClick(EventConferenceButtonClick.ACTION_TYPE_HANGUP_BTN_PRESSED));
        } else if (buttonId == R.id.tv_participants_btn) {
            EventBus.getDefault().post(new EventConferenceButtonClick(EventConferenceButtonClick.ACTION_TYPE_ADD_PARTICIPANTS));
        } else if (buttonId == R.id.tv_chat_btn) {
            EventBus.getDefault().post(new EventConferenceButtonClick(EventConferenceButtonClick.ACTION_OPEN_CHAT));
        } else if (buttonId == R.id.tv_settings_btn) {
            EventBus.getDefault().post(new EventConferenceButtonClick(EventConferenceButtonClick.ACTION_OPEN_SETTINGS));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Unknown ids return null. Callers that dereference the result, such as forceUpdateTheIcon,
     * must pass one of the ten constants.
     */
    public TvConferenceButton getButton(int btnId) {
        switch (btnId) {
            case SELFVIEW_BUTTON_ID:
                return mSelfViewButton;
            case PARTICIPANT_BUTTON_ID:
                return mParticipantButton;
            case SETTINGS_BUTTON_ID:
                return mSettingsButton;
            case CHAT_BUTTON_ID:
                return mChatButton;
            case HANGUP_BUTTON_ID:
                return mHangupButton;
            case PODIUM_BUTTON_ID:
                return mPodiumButton;
            case PTZ_BUTTON_ID:
                return mPtzButton;
            case MIC_BUTTON_ID:
                return mMicButton;
            case CAMERA_BUTTON_ID:
                return mCameraButton;
            case SPEAKER_BUTTON_ID:
                return mSpeakerButton;
            default:
                return null;
        }
    }

    public void showPodiumBtn(boolean visibility) {
        // Both conditions must hold. For example, showPodiumBtn(true) still hides the button when
        // the auto selector is enabled.
        mPodiumButton.setVisibility(visibility && !SessionInfo.isAutoSelectorEnabled() ? View.VISIBLE : View.GONE);
    }

    public void performSlideDownAnimation(ViewUtils.AnimationListener l, boolean visibility) {
        // The slide distance is the footer's current height, and 300 is passed through as the last
        // argument. Before the first layout pass getHeight returns 0, which gives a zero-distance
        // slide.
        ViewUtils.slideDownAnimation(mView, l, visibility, mView.getHeight(), 300);
    }

    public View getView() {
        return mView;
    }

    /**
     * The activity reference doubles as the bus subscription switch: non-null registers with EventBus,
     * null unregisters. Pass null before teardown so the footer stops receiving events.
     */
    public void setActivity(TVCallActivity activity) {
        this.activity = activity;
        if (activity != null)
            EventBus.getDefault().register(this);
        else
            EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void onEventMainThread(EventVideoWindowModeButtonClickedDown event) {
        if (this.lastBtnOnFocusId != null){
            requestFocusByLastBtn();
        } else {
            requestFocusByFirstEnabledBtn();
        }
    }


    public void forceUpdateTheIcon(int buttonId, boolean isPressed) {
        // No null check: buttonId must be one of the *_BUTTON_ID constants, or this throws.
        TvConferenceButton button = getButton(buttonId);
        button.updateIconPressedState(isPressed);
    }

    @Override
    public void btnFocusId(TvConferenceButton buttonId) {
        // Focus changes that happen while the bar is hidden are ignored, so they cannot overwrite
        // the button to restore.
        if (isVisible)
            this.lastBtnOnFocusId = buttonId;
    }

    public void enableAnimationPodiumBtn(){
        mPodiumButton.showWaitingView();
    }

    /**
     * Removes the spinner started by onClick or enableAnimationPodiumBtn, then sets the pressed
     * look. While the button reads as pressed, the next click posts ACTION_LEAVE_PODIUM.
     */
    public void setPodiumBtnPressed(boolean isPodiumAvail) {
        mPodiumButton.hideWaitingView();
        mPodiumButton.updateIconPressedState(isPodiumAvail);
    }

    public void setPtzButtonVisibility(int visibility){
        mPtzBtnContainer.setVisibility(visibility);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // With no activity set, visibility is not tracked, focus is not restored and no event is
        // posted.
        if (activity == null)
            return;
        // Android also calls this when an ancestor's visibility changes. For example, if the
        // parent goes GONE, changedView is the parent, the change is skipped and isVisible keeps
        // its old value.
        if (changedView instanceof TvConferenceFooterView) {
            this.isVisible = (visibility == View.VISIBLE);
            if (isVisible){
                requestFocusToBtn();
            }
            EventBus.getDefault().post(new EventOnFooterViewVisibleChange(this.isVisible));
        }
        super.onVisibilityChanged(changedView, visibility);
    }
}
