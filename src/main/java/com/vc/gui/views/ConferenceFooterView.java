/*
 * Builds the in-call footer bar from a layout and turns taps on its mic, camera, speaker, hang-up
 * and more-settings buttons into EventConferenceButtonClick posts on the default EventBus, each
 * carrying a numeric code. Other components read and restyle the mic, camera and speaker buttons
 * through the three button id constants. They can also block the mic or camera on server request,
 * which marks the button blocked and stops capture. The more-settings button gets its click
 * listener only through setSettingsMoreBackground, so it stays inert until that is called with a
 * state other than CONNECTION.
 */
package com.vc.gui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.media.R;
import com.vc.app.App;
import com.vc.data.enums.CallState;
import com.vc.events.EventConferenceButtonClick;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.hwlib.VibrationHelper;
import com.vc.hwlib.audio.PrilavelAudioManager;
import com.vc.hwlib.conference_presenters_abs.CallAbsPresenter;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.interfaces.IConferenceFooterView;
import com.vc.jnilib.data.DeviceConfig;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import org.greenrobot.eventbus.EventBus;

public class ConferenceFooterView extends ConstraintLayout implements View.OnClickListener, IConferenceFooterView {

    /**
     * Keys accepted by getButton, forceUpdateTheIcon and isDisabled to pick a button; they are
     * separate from the layout's view ids.
     */
    public final static int MIC_BUTTON_ID = 253;
    public final static int CAMERA_BUTTON_ID = 254;
    public final static int SPEAKER_BUTTON_ID = 255;
    public final static int ROLE_CONFERENCE_BUTTON_ID = 10;

    private ConferenceButton mMicButton;
    private ConferenceButton mCameraButton;
    private ConferenceButton mSpeaker;
    private ConferenceButton mMoreSettings;

    private View mRestoreThePanelsView;

    /**
     * Long-click handler wired to the speaker button; it posts event code 14 and returns true, so
     * the long press is consumed and no ordinary click follows.
     */
    public static boolean onButtonLongClick(View v) {
        return sendLongClickEvent(v);
    }

    private View mConferenceFooterRoot;


    public ConferenceFooterView(Context context) {
        super(context);
        init();
    }

    public ConferenceFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflates into this layout itself, so the footer's views become children of this
     * ConstraintLayout; both constructors call it, and the button fields are set only here.
     */
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.conference_footer_view, this);

        mMicButton = view.findViewById(R.id.mic);

        // Mic and camera get an alternate pressed-state icon; the speaker and the other buttons
        // keep the icons from the layout.
        mMicButton.setPressedStateIcon(App.appInfo().getAppCtx().getDrawable(R.drawable.ic_mic_off));
        mMicButton.setOnClickListener(this);

        mCameraButton = view.findViewById(R.id.cam);

        mCameraButton.setPressedStateIcon(App.appInfo().getAppCtx().getDrawable(R.drawable.ic_camera_off));
        mCameraButton.setOnClickListener(this);

        mSpeaker = view.findViewById(R.id.speaker);
        mSpeaker.setOnClickListener(this);
        mSpeaker.setOnLongClickListener(ConferenceFooterView::onButtonLongClick);

        View hangupButton = view.findViewById(R.id.hangup);
        hangupButton.setOnClickListener(this);

        // Only looked up here; its icon and click listener come later from
        // setSettingsMoreBackground.
        mMoreSettings = view.findViewById(R.id.settings_btn);

        mConferenceFooterRoot = view.findViewById(R.id.conference_footer_root);
    }

    private static boolean sendLongClickEvent(View view) {
        EventConferenceButtonClick event = new EventConferenceButtonClick(14);

        EventBus.getDefault().post(event);

        return true;
    }

    @Override
    public ConferenceButton getButton(int index) {
        // Stays null for any index other than the three button constants,
        // ROLE_CONFERENCE_BUTTON_ID included.
        ConferenceButton conferenceButton = null;

        switch (index) {
            case MIC_BUTTON_ID:
                conferenceButton = mMicButton;
                break;
            case CAMERA_BUTTON_ID:
                conferenceButton = mCameraButton;
                break;
            case SPEAKER_BUTTON_ID:
                conferenceButton = mSpeaker;
                break;
        }

        return conferenceButton;
    }

    @Override
    public View getView() {
        // Returns the top of the view hierarchy this footer is attached to, which is the footer
        // itself only while it is detached.
        return super.getRootView();
    }

    /**
     * Reports the disabled state of the camera or speaker button; every other id yields false.
     */
    public boolean isDisabled(int buttonId) {
        switch (buttonId) {
            case CAMERA_BUTTON_ID:
                return mCameraButton.isDisabled();
            case SPEAKER_BUTTON_ID:
                return mSpeaker.isDisabled();
            default:
                return false;
        }
    }

    @Override
    public void setSettingsMoreBackground(CallState callState) {
        // While the call is connecting, the button shows a disabled icon and loses its listener,
        // so taps do nothing; any other state restores the icon and routes taps to onClick.
        if (callState == CallState.CONNECTION) {
            mMoreSettings.setIcon(getContext().getDrawable(R.drawable.ic_more_horiz_disable));
            mMoreSettings.setOnClickListener(null);
        } else {
            mMoreSettings.setIcon(getContext().getDrawable(R.drawable.ic_more_horiz));
            mMoreSettings.setOnClickListener(this);
        }
    }

    @Override
    public void forceUpdateTheIcon(int index, boolean enabled) {
        // Sets an icon's state directly from the caller's flag without posting any event; unknown
        // indexes are ignored.
        switch (index) {
            case MIC_BUTTON_ID:
                mMicButton.updateIconState(enabled);
                break;
            case CAMERA_BUTTON_ID:
                mCameraButton.updateIconState(enabled);
                break;
            case SPEAKER_BUTTON_ID:
                mSpeaker.updateIconState(enabled);
                break;
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onClick(View v) {
        // The animation and vibration run before any check, so chat taps and taps on inactive
        // buttons also give feedback.
        v.startAnimation(AnimationUtils.loadAnimation(VCEngine.appInfo().getAppCtx(), R.anim.conf_button_click));
        //vibrate immediately
        VibrationHelper.INSTANCE.oneShot(60L, 80);
        // A view tagged with the chat string posts code 12 and skips all of the button logic
        // below.
        String strTag = (String) v.getTag();
        if (strTag != null && strTag.equalsIgnoreCase(getResources().getString(R.string.tag_chat))) {
            EventBus.getDefault().post(new EventConferenceButtonClick(12));
            return;
        }

        // Any other view that reaches this point must be a ConferenceButton, or the cast throws.
        ConferenceButton button = (ConferenceButton) v;

        if (!button.isButtonActive()) {
            AppLogger.i("TvCustomCallFooter", "Button is inactive, click vent couldn't be performed");
            return;
        }

        // A blocked mic ignores taps. The event carries the button's state from before the tap: a
        // mic that is not disabled gives micEnabled true. With no audio manager or no input
        // device, only a toast is shown.
        if (button.getId() == mMicButton.getId()) {
            if (!mMicButton.isBlocked()) {
                if (CallAbsPresenter.getAudioManager() != null && CallAbsPresenter.getAudioManager().hasInputDevices()) {
                    EventConferenceButtonClick event = new EventConferenceButtonClick(0);
                    event.setMicEnabled(!mMicButton.isDisabled());

                    EventBus.getDefault().post(event);
                } else {
                    AlertGenerator.showToast(R.string.no_connected_mic);
                }
            }
        } else if (button.getId() == mCameraButton.getId()) {
            // Camera and speaker flip their own icon before posting, while the mic branch leaves
            // its icon unchanged.
            if (!mCameraButton.isBlocked()) {
                button.updateIconState();

                EventBus.getDefault().post(new EventConferenceButtonClick(1));
            }
        } else if (button.getId() == mSpeaker.getId()) {
            if (CallAbsPresenter.getAudioManager() != null && CallAbsPresenter.getAudioManager().hasOutputDevices()) {
                mSpeaker.updateIconState();

                EventConferenceButtonClick eventSpeakerButtonClick = new EventConferenceButtonClick(9);
                EventBus.getDefault().post(eventSpeakerButtonClick);
            } else {
                AlertGenerator.showToast(R.string.no_connected_camera);
            }

        } else if (button.getId() == R.id.hangup) {
            // Hang-up and settings are matched by layout id rather than by field, and they post
            // codes 3 and 11.
            EventBus.getDefault().post(new EventConferenceButtonClick(3));
        } else if (button.getId() == R.id.settings_btn) {
            EventBus.getDefault().post(new EventConferenceButtonClick(11));
        }
    }

    /**
     * Blocking the mic makes onClick ignore it, and the recorder is muted with SERVER given as the
     * cause.
     */
    public void disableSendSound() {
        mMicButton.blockButton();

        PrilavelAudioManager.INSTANCE.muteRecorder(true, DeviceConfig.DeviceChangingCause.SERVER);
    }

    /**
     * Blocks only the camera button and leaves the video device as it is; disableSendVideo also
     * turns video off.
     */
    public void disableSendVideoIcon() {
        mCameraButton.blockButton();
    }

    public void disableSendVideo() {
        mCameraButton.blockButton();

        VideoDeviceManager.Instance().SetVideoEnabled(false, DeviceConfig.DeviceChangingCause.SERVER);
    }

    public void setVisible(boolean visible) {
        // Uses GONE rather than INVISIBLE, so the hidden footer takes no layout space.
        mConferenceFooterRoot.setVisibility(visible ? VISIBLE : GONE);
    }
}
