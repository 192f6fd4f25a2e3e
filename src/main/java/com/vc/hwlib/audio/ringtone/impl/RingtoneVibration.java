/*
 * Plays ringtone-style vibrations through the system Vibrator, which is fetched from
 * ServiceLocator on first use and then cached. The default and long patterns repeat from their
 * start until stopVibrate cancels them. The short vibration is a single one-second pulse. The int
 * constants name the modes, and no method here takes them.
 */
package com.vc.hwlib.audio.ringtone.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.vc.hwlib.audio.PrilavelAudioManager;
import com.vc.hwlib.audio.ringtone.interfaces.IRingtoneVibration;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.ServiceLocator;

@SuppressLint("MissingPermission")
public class RingtoneVibration implements IRingtoneVibration {
    /** Constant for vibration. */
    public static final int VIBRATION_OFF = 0;
    public static final int VIBRATION_MODE_DEFAULT = 1;
    public static final int VIBRATION_MODE_SHORT = 2;
    public static final int VIBRATION_MODE_LONG = 3;
    public static final int VIBRATION_MODE_ONLY_IF_SILENT = 4;

    @Retention(RetentionPolicy.SOURCE)
    public @interface VibrationMode {

    }

    /**
     * Waveform timings alternate off and on, starting with off: no delay, 400 ms on, 200 ms off,
     * 400 ms on. The long pattern doubles the on times to 800 ms.
     */
    private static final long[] DEFAULT_VIBRATE_PATTERN = {0, 400, 200, 400};
    private static final long[] LONG_VIBRATE_PATTERN = {0, 800, 200, 800};
    /**
     * Milliseconds.
     */
    private static final int ONE_SHOT_DURATION = 1000;

    private Vibrator mVibratorService;

    private Vibrator getVibratorService() {
        if (mVibratorService == null) {
            mVibratorService = (Vibrator) ServiceLocator.getSystemService(Context.VIBRATOR_SERVICE);
        }
        return mVibratorService;
    }

    /**
     * A repeat index of 0 loops the whole pattern until cancel; -1 would play it once.
     */
    private void performLongVibration(long[] pattern, int repeatIndex) {
        VibrationEffect vibrationEffect = VibrationEffect.createWaveform(pattern, repeatIndex);

        getVibratorService().vibrate(vibrationEffect);
    }

    private void performOneShotVibration(int duration) {
        // DEFAULT_AMPLITUDE leaves the strength to the device.
        VibrationEffect vibrationEffect = VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE);

        getVibratorService().vibrate(vibrationEffect);
    }

    @Override
    public void defaultVibration() {
        performLongVibration(DEFAULT_VIBRATE_PATTERN, 0);
    }

    @Override
    public boolean hasVibration() {
        return getVibratorService().hasVibrator();
    }

    @Override
    public void longVibration() {
        performLongVibration(LONG_VIBRATE_PATTERN, 0);
    }

    @Override
    public void shortVibration() {
        performOneShotVibration(ONE_SHOT_DURATION);
    }

    @Override
    public void stopVibrate() {
        // Ends repeating waveforms as well as one-shot pulses.
        getVibratorService().cancel();
    }

    @Override
    public void vibrateOnlyInTheSilentMode() {
        // When the audio manager does not report the silent mode setting, nothing vibrates.
        if (PrilavelAudioManager.INSTANCE.defineIfSilentModeSetting()) {
            defaultVibration();
        }
    }
}
