/*
 * Plays a one-off audio cue through a fresh MediaPlayer, routing it to the earpiece, loudspeaker
 * or Bluetooth SCO, and later puts the audio routing back. play() tears down any previous player,
 * loads a file path or raw resource, sets looping, switches AudioManager into communication mode
 * and starts playback. releaseMp() frees the player and restores the mode, speaker and SCO state
 * that play() saved. The saved routing is kept across repeated play() calls until releaseMp()
 * runs, so the values restored are those from before the first play.
 */
package com.vc.hwlib.audio;

import helpers.PermissionChecker;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.PowerManager;

import com.vc.data.preference.PreferencesManager;
import com.vc.data.AudioTask;
import com.vc.hwlib.display.ProximityScreenLockHelper;
import com.vc.hwlib.sensors.ProximitySensor;
import com.vc.interfaces.IVibrationManager;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import java.io.IOException;

public class PlaySoundHelper implements MediaPlayer.OnErrorListener {
    private static final boolean PRINT_LOG = false;
    private MediaPlayer mMp;
    /**
     * Audio mode captured before the first play; -1 means nothing is saved, which lets repeated
     * play() calls keep the earliest state and tells releaseMp() whether there is anything to
     * restore.
     */
    private int mStoredMode = -1;
    private boolean mStoredSpeakerState = false;
    /**
     * Set when any play() since the last restore routed through Bluetooth SCO, so releaseMp()
     * knows to stop SCO.
     */
    private boolean mRestoreBluetooth = false;

    private Handler mHandler;
    private Runnable mRunnable;
    private PreferencesManager preferencesManager;

    public PlaySoundHelper() {
        preferencesManager = new PreferencesManager(VCEngine.appInfo().getAppCtx());
    }

    /**
     * Replays a finished player a fixed number of extra times; with loopCount 2 the sound is heard
     * three times in total, the count falling 2, 1, 0, after which the player is stopped.
     */
    private static class LoopOnCompletionListener implements MediaPlayer.OnCompletionListener {
        private final MediaPlayer mMp;
        private int mLoopCount;

        public LoopOnCompletionListener(int loopCount, MediaPlayer mp) {
            mLoopCount = loopCount;
            mMp = mp;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // A completed MediaPlayer must be stopped and prepared again before it can restart,
            // and the identity check ignores callbacks from any other player. Any failure during
            // the restart stops playback instead of propagating.
            try {
                if ((mLoopCount > 0) && (mMp == mp)) {
                    mLoopCount--;
                    mMp.stop();
                    mMp.prepare();
                    mMp.seekTo(0);
                    mMp.start();
                } else {
                    mMp.stop();
                    mLoopCount = 0;
                }

            } catch (Exception e) {
                mMp.stop();
                mLoopCount = 0;
            }
        }

    }

    /**
     * Uses the raw resource task.resId when task.path is null, else the path. Failures are only
     * logged, so play() still goes on to prepare the player, where its own catch logs any
     * resulting error.
     */
    private void setDataSource(AudioTask task, MediaPlayer mp) {
        if (task.path == null) {
            // no file, need use resource
            AssetFileDescriptor asset = VCEngine.appInfo().getAppCtx().getResources().openRawResourceFd(task.resId);

            try {
                mp.setDataSource(asset.getFileDescriptor(), asset.getStartOffset(), asset.getLength());
            } catch (IllegalArgumentException e) {
                AppLogger.printStackTraceI(e);
            } catch (IllegalStateException e) {
                AppLogger.printStackTraceI(e);
            } catch (IOException e) {
                AppLogger.printStackTraceI(e);
            } finally {
                try {
                    // The asset descriptor may be closed as soon as setDataSource has returned, so
                    // it is closed whether or not that call succeeded.
                    asset.close();
                } catch (IOException e) {
                    AppLogger.printStackTraceI(e);
                }
            }
        } else {
            try {
                mp.setDataSource(task.path);
            } catch (IllegalArgumentException e) {
                AppLogger.printStackTraceI(e);
            } catch (IllegalStateException e) {
                AppLogger.printStackTraceI(e);
            } catch (IOException e) {
                AppLogger.printStackTraceI(e);
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        releaseMp();

        return true;
    }

    /**
     * Null tasks are ignored. Each call replaces the current player rather than queueing, and the
     * routing changes happen before prepare(), so they stay in force even if preparing fails,
     * until releaseMp() runs.
     */
    public void play(AudioTask task) {
        if (task == null) {
            return;
        }

        // The old player is stopped and released here without touching the saved audio state, so
        // the routing captured by an earlier play() survives until releaseMp().
        if (mMp != null) {
            mMp.stop();
            mMp.reset();
            mMp.setOnCompletionListener(null);
            mMp.setOnPreparedListener(null);
            mMp.setOnErrorListener(null);
            mMp.release();
        }
        AudioManager audio = (AudioManager) PermissionChecker.getSystemService(Context.AUDIO_SERVICE);
        mMp = new MediaPlayer();

        mMp.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build());

        setDataSource(task, mMp);
        // A loopCount of 0 means endless looping. A positive count is applied by a completion listener.
        mMp.setLooping(task.loopCount == 0);
        // A negative loopCount gets neither looping nor a listener, so the sound plays once.
        if (task.loopCount > 0) {
            mMp.setOnCompletionListener(new LoopOnCompletionListener(task.loopCount, mMp));
        }

        mMp.setOnErrorListener(this);

        mMp.setWakeMode(VCEngine.appInfo().getAppCtx(), PowerManager.PARTIAL_WAKE_LOCK);

        // the proximity state is only queried when the sensor is enabled
        boolean pnear = !preferencesManager.isIgnoreProximitySensor() && ProximitySensor.isProximitySensorEnabled() && ProximityScreenLockHelper.getInstance().isProximityNear();

        // The speaker goes off for an explicit request, a near proximity reading, or an outgoing
        // ringing audio call; an incoming ringing call with no other flags keeps the loudspeaker
        // on.
        boolean turnOffSpeaker = task.turnOffSpeaker || pnear
                || (task.ringing && task.audioCall && !task.incoming); // turn speaker off for outgoing call

        // Only the first play() after a restore records the existing mode and speaker state; later
        // calls just widen the Bluetooth flag with OR, so one SCO play among several still
        // triggers the SCO teardown.
        if (mStoredMode == -1) {
            mStoredMode = audio.getMode();
            mStoredSpeakerState = audio.isSpeakerphoneOn();
            mRestoreBluetooth = task.playOnBluetooth;
        } else {
            mRestoreBluetooth |= task.playOnBluetooth;
        }
        audio.setMode(AudioManager.MODE_IN_COMMUNICATION);
        // Bluetooth takes precedence: speakerphone is forced off whatever turnOffSpeaker says.
        if (task.playOnBluetooth) {
            audio.startBluetoothSco();
            audio.setBluetoothScoOn(true);
            audio.setSpeakerphoneOn(false);
        } else {
            audio.setSpeakerphoneOn(!turnOffSpeaker);
        }

        // Vibration starts only after playback has started; if prepare() or start() throws, the
        // exception is logged and no vibration happens.
        try {
            mMp.prepare();
            mMp.start();
            if(task.vibrate){
                VCEngine.getManagers().getHardware().getVibrationManager().vibrate(IVibrationManager.VibrationType.RING);
            }
        } catch (IllegalStateException e) {
            AppLogger.printStackTraceI(e);
        } catch (IOException e) {
            AppLogger.printStackTraceI(e);
        }
    }

    /**
     * Cancels the pending handler callback if one is set, then frees the player. Routing is
     * restored only when a player existed, and the saved mode is reset to -1 so the next play()
     * records fresh state.
     */
    public void releaseMp() {
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }

        if (mMp != null) {
            mMp.reset();
            mMp.setOnCompletionListener(null);
            mMp.setOnPreparedListener(null);
            mMp.setOnErrorListener(null);
            mMp.release();
            mMp = null;

            if (mStoredMode != -1) {
                AudioManager audio = (AudioManager) PermissionChecker.getSystemService(Context.AUDIO_SERVICE);
                audio.setMode(mStoredMode);
                audio.setSpeakerphoneOn(mStoredSpeakerState);
                if (mRestoreBluetooth) {
                    audio.stopBluetoothSco();
                    audio.setBluetoothScoOn(false);
                }
                mStoredMode = -1;
            }
        }
    }
}
