/*
 * Takes a one-time snapshot of the audio output properties and features the system reports, for
 * tuning and for the device report. The snapshot is built on the first getInstance call, through a
 * holder class whose initialisation the JVM runs once; every field is final after that. Missing or
 * unparsable properties are stored as -1 instead of failing.
 */
package com.vc.hwlib.audio;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;

import com.vc.model.VCEngine;
import com.vc.utils.txt.FormatHelper;

final public class AudioConfig {
    final int m_propertyOutputSampleRate, m_propertyOutputFramesPerBuffer;
    final boolean m_propertyProfessionalAudio, m_propertyLowLatency;
    final boolean m_brokenNative;

    AudioConfig() {
        AudioManager audioManager = ((AudioManager) VCEngine.appInfo().getAppCtx().getApplicationContext().getSystemService(Context.AUDIO_SERVICE));
        // -1 is kept if the AudioManager is missing, if a property is absent, or if parseIntSafe
        // falls back to its -1 default.
        int outputSampleRate = -1, outBufSize = -1;
        if (audioManager != null) {
            String value = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
            if (value != null)
                outputSampleRate = FormatHelper.parseIntSafe(value, -1);
            if ((value = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER)) != null) {
                outBufSize = FormatHelper.parseIntSafe(value, -1);
            }
        }
        PackageManager packageManager = VCEngine.appInfo().getAppCtx().getPackageManager();
        // Without a PackageManager, low latency is reported as unavailable.
        boolean hasLowLatency = (packageManager != null)
                ? packageManager.hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY)
                : false;
        m_propertyOutputSampleRate = outputSampleRate;
        m_propertyOutputFramesPerBuffer = outBufSize;
        m_propertyLowLatency = hasLowLatency;
        // Professional audio is never queried here and is always false.
        m_propertyProfessionalAudio = false;
        // Set only for two device models, matched by exact manufacturer and model strings.
        m_brokenNative = isKyleopen() || isHTCOneXL();
    }

    public static AudioConfig getInstance() {
        return SingletonHolder.HOLDER_INSTANCE;
    }

    private static boolean isHTCOneXL() {
        return Build.MANUFACTURER.equals("HTC") && Build.MODEL.equals("HTC One XL");
    }

    private static boolean isKyleopen() {
        return (Build.MANUFACTURER.equals("samsung")) && (Build.MODEL.equals("GT-S7562"));
    }

    final public boolean getSystemLowLatency() {
        return m_propertyLowLatency;
    }

    final public boolean getSystemProfessionalAudio() {
        return m_propertyProfessionalAudio;
    }

    /**
     * The snapshot as one line for the device report; -1 stands for a property the system did not
     * give.
     */
    public String getPropertiesAsString() {
        return "Sample rate: " + m_propertyOutputSampleRate
                + ", Frames per buffer: " + m_propertyOutputFramesPerBuffer
                + ", Low latency: " + m_propertyLowLatency
                + ", Professional audio: " + m_propertyProfessionalAudio
                + ", Broken native: " + m_brokenNative;
    }

    /**
     * The holder class loads only on the first getInstance call, so the system queries wait until
     * then.
     */
    private static class SingletonHolder {
        public static final AudioConfig HOLDER_INSTANCE = new AudioConfig();
    }
}
