/*
 * Builds a TV call footer bar from one inflated layout and turns each button click into an
 * EventConferenceButtonClick posted on the default EventBus. Both constructors call init, which
 * inflates the layout, gives the mic, camera and speaker buttons their pressed-state icons and
 * routes every button's clicks to onClick. onClick ignores buttons that report themselves
 * inactive. For mic, camera and speaker it updates the icon state before posting, so the event
 * reflects the state after the click. The other public methods let callers show, hide, refresh or
 * query single buttons through the references kept in fields.
 */
package com.prilavel.tv.gui.widget;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.prilavel.videochat.R;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.hwlib.conference_presenters_abs.CallAbsPresenter;
import com.vc.events.EventConferenceButtonClick;

import de.greenrobot.event.EventBus;

public class TvCustomCallFooter extends FrameLayout implements View.OnClickListener {

    /**
     * These ids are understood only by forceUpdateTheIcon and isDisabled. They are separate from
     * the layout view ids that onClick switches on.
     */
    public static final int CAMERA_BUTTON_ID = 0XFE;

    public static final int SPEAKER_BUTTON_ID = 0XFF;


    public TvCustomCallFooter(@NonNull Context context) {
        super(context);
        init();
    }

    public TvCustomCallFooter(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * onClick casts every clicked view to ConferenceButton, so each view given a listener here,
     * including hangup and settings, must be one.
     */
    private void init() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.tv_custom_call_footer, this);
        ConferenceButton mic = (ConferenceButton) v.findViewById(R.id.mic);
        mic.setPressedStateIcon(getResources().getDrawable(R.drawable.ic_tv_conference_mic_icon_crossed_out));
        mic.setOnClickListener(this);
        mCameraButton = (ConferenceButton) v.findViewById(R.id.cam);
        mCameraButton.setPressedStateIcon(getResources().getDrawable(R.drawable.ic_tv_conference_camera_icon_crossed_out));
        mCameraButton.setOnClickListener(this);
        mSpeaker = (ConferenceButton) v.findViewById(R.id.speaker);
        mSpeaker.setPressedStateIcon(getResources().getDrawable(R.drawable.ic_tv_conference_vol_icon_pressed));
        mSpeaker.setOnClickListener(this);
        mOtherFunctions = (ConferenceButton) v.findViewById(R.id.otherFunctions);
        mOtherFunctions.setOnClickListener(this);
        v.findViewById(R.id.hangup).setOnClickListener(this);
        mSwitchCameraButton = (ConferenceButton) v.findViewById(R.id.switch_camera);
        mSwitchCameraButton.setOnClickListener(this);
        v.findViewById(R.id.settings_btn).setOnClickListener(this);
    }

    /**
     * Any id other than the two constants is ignored.
     */
    public void forceUpdateTheIcon(int whichButton) {
        switch (whichButton) {
            case CAMERA_BUTTON_ID:
                mCameraButton.updateIconState();
                break;
            case SPEAKER_BUTTON_ID:
                mSpeaker.updateIconState();
                break;
        }
    }

    /**
     * Returns false for any id other than the two constants.
     */
    public boolean isDisabled(int whichButton) {
        boolean isDisabled = false;
        switch (whichButton) {
            case CAMERA_BUTTON_ID:
                isDisabled = mCameraButton.isDisabled();
                break;
            case SPEAKER_BUTTON_ID:
                isDisabled = mSpeaker.isDisabled();
                break;
        }
        return isDisabled;
    }

    public void hideOrRestoreCameraButton(boolean hide) {
        mCameraButton.setVisibility(hide ? GONE : VISIBLE);
    }

    public void changeCameraButtonActiveState(boolean isActive) {
        mCameraButton.changeActiveState(isActive);
    }

    public void hideoOrRestoreSwithCameraButton(boolean hide) {
        mSwitchCameraButton.setVisibility(hide ? GONE : VISIBLE);
    }

    public void showOtherFunctionsBtn(boolean show) {
        mOtherFunctions.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        ConferenceButton button = (ConferenceButton)v;
        // Inactive buttons are dropped here, so changeCameraButtonActiveState(false) blocks camera
        // clicks without hiding the button.
        if (!button.isButtonActive()) {
            Log.i("TvCustomCallFooter", "Button is inactive, click vent couldn't be performed");
            return;
        }
        switch (button.getId()) {
            case R.id.cam: {
                // With no camera manager or zero cameras, the click only shows a toast. The icon
                // state stays unchanged because this return comes before updateIconState.
                if (CallAbsPresenter.getCameraManager() == null || CallAbsPresenter.getCameraManager().getNumberOfCameras() <= 0) {
                    AlertGenerator.showToast(com.prilavel.videochat.R.string.this_action_is_not_available_now);
                    return;
                }

                ((ConferenceButton) v).updateIconState();
                EventBus.getDefault().post(new EventConferenceButtonClick(1));
                break;
            }
            case R.id.mic: {
                ((ConferenceButton) v).updateIconState();
                // isDisabled is read after updateIconState, so the event carries the mic state as
                // it stands after the click.
                EventConferenceButtonClick event = new EventConferenceButtonClick(0);
                event.setAudioStreamState(((ConferenceButton) v).isDisabled());
                EventBus.getDefault().post(event);
                break;
            }
            case R.id.speaker: {
                mSpeaker.updateIconState();
                EventConferenceButtonClick event = new EventConferenceButtonClick(9);
                // The speaker state is sent as the negation of isDisabled. The mic sends its
                // isDisabled value directly.
                event.setSpeakerState(!mSpeaker.isDisabled());
                EventBus.getDefault().post(event);
                break;
            }
            case R.id.switch_camera: {
                EventBus.getDefault().post(new EventConferenceButtonClick(10));
                break;
            }
            case R.id.otherFunctions: {
                EventBus.getDefault().post(new EventConferenceButtonClick(2));
                break;
            }
            case R.id.settings_btn: {

                EventBus.getDefault().post(new EventConferenceButtonClick(11));
                break;
            }
            case R.id.hangup: {
                EventBus.getDefault().post(new EventConferenceButtonClick(3));
                break;
            }
        }
    }

    /**
     * These buttons are kept in fields because public methods change them after init. mic and
     * hangup are not stored, since only init and onClick touch them.
     */
    private ConferenceButton mSpeaker;
    private ConferenceButton mSwitchCameraButton;
    private ConferenceButton mCameraButton;
    private ConferenceButton mOtherFunctions;
}
