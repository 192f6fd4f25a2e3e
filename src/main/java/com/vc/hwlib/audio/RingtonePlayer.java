/*
 * Chooses how to ring for a call from stored ringtone settings and plays either through
 * PlaySoundHelper or an Android Ringtone, adding vibration for plain incoming calls. It registers
 * on the EventBus when built, and a RingtoneStorage event marks the cached Ringtone stale so the
 * next play() rebuilds it. release() stops whichever sound source may be active plus the
 * vibration, and finish() unregisters from the bus.
 */
package com.vc.hwlib.audio;

import android.media.Ringtone;

import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.CallState;
import com.vc.data.AudioTask;
import com.vc.hwlib.audio.ringtone.impl.AppRingtoneProvider;
import com.vc.hwlib.audio.ringtone.impl.RingtoneVibration;
import com.vc.hwlib.audio.ringtone.interfaces.IRingtoneVibration;
import com.vc.hwlib.audio.ringtone.model.RingtoneStorage;
import com.vc.hwlib.audio.ringtone.util.RingtoneMapper;
import com.vc.model.VCEngine;
import com.vc.utils.LibUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

public class RingtonePlayer {
    private Ringtone mDefinedRingtoneSound;
    private PlaySoundHelper mPlaySoundHelper = new PlaySoundHelper();
    private IRingtoneVibration mVibrationManager = new RingtoneVibration();
    private boolean mIsPlaying = false;
    /**
     * Written by the event handler on the main thread and read in applySound(); volatile makes the
     * write visible to whichever thread later calls play().
     */
    private volatile boolean mInvalidateRingtone;

    RingtonePlayer() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Type 0 plays the task through PlaySoundHelper, type 1 plays nothing, and type 2 or higher
     * picks a default melody by position, so type 3 takes the second key in the map's iteration
     * order. A null URL returns leaving the cache untouched, and if the map is empty or not loaded
     * a previously cached Ringtone is still played.
     */
    private void applySound(final AudioTask task) {
        int ringtoneType = defineRingtoneType();
        if (ringtoneType == 0) {
            usePlaySoundHelper(task);
        } else if (ringtoneType != 1) {
            if (mDefinedRingtoneSound == null || mInvalidateRingtone) {
                Map<String, String> melodies = AppRingtoneProvider.getInstance().provideDefaultMelodies().getValue();
                if (melodies != null && !melodies.isEmpty()) {
                    String ringtoneUrl = melodies.get((String) melodies.keySet().toArray()[ringtoneType - 2]);
                    if (ringtoneUrl == null) {
                        return;
                    }
                    mDefinedRingtoneSound = RingtoneMapper.map(ringtoneUrl);
                    mInvalidateRingtone = false;
                }
            }
            if (mDefinedRingtoneSound != null) {
                playRingtone(mDefinedRingtoneSound);
            }
        }
    }

    /**
     * Modes 1 to 4 select a vibration pattern; any other value leaves the device still.
     */
    private void applyVibrationMode(int vibrationMode) {
        switch (vibrationMode) {
            case 1:
                mVibrationManager.defaultVibration();
                break;
            case 2:
                mVibrationManager.shortVibration();
                break;
            case 3:
                mVibrationManager.longVibration();
                break;
            case 4:
                mVibrationManager.vibrateOnlyInTheSilentMode();
                break;
        }
    }

    /**
     * Outside an incoming call the stored choice is ignored and 0 is returned, so such sounds go
     * through PlaySoundHelper.
     */
    private int defineRingtoneType() {
        final int selectedRingtone = RingtoneStorage.getInstance().getRingtoneType();
        if (!isIncomingCall()) {
            return 0;
        }
        return selectedRingtone;
    }

    private int defineVibrationMode() {
        return RingtoneStorage.getInstance().getVibrationMode();
    }

    public void finish() {
        EventBus.getDefault().unregister(this);
    }

    public boolean isPlaying() {
        return mIsPlaying;
    }

    private void invalidateRingtone() {
        mInvalidateRingtone = true;
    }

    /**
     * Incoming means a received call, including RECEIVE_CALL_FAKE, or a conference whose owner is
     * not the current user.
     */
    private boolean isIncomingCall() {
        CallState callState = VCEngine.getManagers().getAppLogic().getConferenceManager().getCallState();
        return callState == CallState.RECEIVE_CALL || callState == CallState.RECEIVE_CALL_FAKE ||
                (callState == CallState.CONFERENCE && !LibUtils.getInstance().getConferenceOwner().equals(MyProfile.getMyId()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RingtoneStorage ev){
        // The stored settings changed, so the cached Ringtone is marked for rebuilding; the sticky
        // event is then removed so it does not stay on the bus.
        invalidateRingtone();
        EventBus.getDefault().removeStickyEvent(ev);
    }

    /**
     * Vibration is applied only in RECEIVE_CALL, not in RECEIVE_CALL_FAKE or an incoming
     * conference, even though those still get the selected ringtone.
     */
    public void play(AudioTask task) {
        applySound(task);
        int vibrationMode = defineVibrationMode();
        CallState callState = VCEngine.getManagers().getAppLogic().getConferenceManager().getCallState();
        if (callState == CallState.RECEIVE_CALL) {
            applyVibrationMode(vibrationMode);
        }
    }

    private void playRingtone(Ringtone ringtone) {
        mIsPlaying = true;
        ringtone.play();
    }

    private void releasePlaySoundHelperIfPlaying() {
        // Calls releaseMp() unconditionally, which leaves the audio state alone when no player
        // exists, and clears the playing flag.
        mPlaySoundHelper.releaseMp();
        mIsPlaying = false;
    }

    public void release() {
        stopPlaying();
        stopVibration();
    }

    private void stopPlaying() {
        // Both sources are stopped because play() may have used either; mIsPlaying ends false in
        // every case.
        if(mDefinedRingtoneSound != null) {
            stopRingtonePlaying(mDefinedRingtoneSound);
        }
        releasePlaySoundHelperIfPlaying();
    }

    private void stopRingtonePlaying(Ringtone ringtone) {
        ringtone.stop();
        mIsPlaying = false;
    }

    private void stopVibration() {
        mVibrationManager.stopVibrate();
    }

    private void usePlaySoundHelper(AudioTask task) {
        mIsPlaying = true;
        mPlaySoundHelper.play(task);
    }
}
