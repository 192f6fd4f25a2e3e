/*
 * getSettingsForRate derives, for one sample rate, the size of a 10 ms buffer in frames and in
 * bytes, and the recorder buffer size. The static helpers convert between byte counts and 16-bit
 * frame counts.
 */
package com.vc.hwlib.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;

/**
 * The PCM format the engine exchanges: mono, 16 bits, in buffers of 10 ms (a sample here is one
 * such buffer; a frame is one 16-bit value).
 */
public class AudioSettings {

    public static final int CHANNEL_NUMBER = 1;
    public static final int AUDIO_FORMAT_BITS_PER_SAMPLE = 16;
    /**
     * 1 channel × 16 bits / 8 = 2 bytes per frame.
     */
    private static final int BYTES_PER_FRAME = CHANNEL_NUMBER * AUDIO_FORMAT_BITS_PER_SAMPLE / 8;
    private static final int BUFFERS_PER_SECOND = 100;
    private static final int DEFAULT_SAMPLE_RATE = 48000;
    /** The recorder holds at least this many buffers. */
    private static final int RECORDER_BUFFERS = 4;

    public final int sampleRate;
    public final int sampleSizeInFrames;
    public final int sampleSizeInBytes;
    public final int audioRecorderBufferSizeInBytes;

    private AudioSettings(int sampleRate) {
        this.sampleRate = sampleRate;
        // 48000 / 100 = 480 frames, or 960 bytes. Integer division truncates rates not divisible
        // by 100, e.g. 22050 gives 220.
        sampleSizeInFrames = sampleRate / BUFFERS_PER_SECOND;
        sampleSizeInBytes = sampleSizeInFrames * BYTES_PER_FRAME;
        int minBuffer = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize returns a negative error code for an unsupported rate, so the maximum
        // then falls back to four buffers, 3840 bytes at 48000.
        audioRecorderBufferSizeInBytes = Math.max(minBuffer, RECORDER_BUFFERS * sampleSizeInBytes);
    }

    public static AudioSettings getSettingsForRate(int sampleRate) {
        return new AudioSettings(sampleRate);
    }

    public static int getSampleRateDefaultPlayer() {
        return DEFAULT_SAMPLE_RATE;
    }

    public static int getSampleRateDefaultRecorder() {
        return DEFAULT_SAMPLE_RATE;
    }

    public static int getSamplesCountFromBufferSize(int bufferSizeInBytes) {
        // An odd byte count loses its last byte: 961 bytes give 480 frames.
        return bufferSizeInBytes / BYTES_PER_FRAME;
    }

    public static int getBufferSizeFromSamplesCount(int samplesCount) {
        return samplesCount * BYTES_PER_FRAME;
    }

    @Override
    public String toString() {
        return "AudioSettings{rate=" + sampleRate + ", frames=" + sampleSizeInFrames + ", bytes=" + sampleSizeInBytes
                + ", recorderBuffer=" + audioRecorderBufferSizeInBytes + "}";
    }
}
