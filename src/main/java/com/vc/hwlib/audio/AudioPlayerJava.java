/*
 * Streams mono 16-bit PCM taken from the native engine into an Android AudioTrack, and can also
 * copy it to a WAV file for debugging. createPlayer builds the track from a session's output
 * parameters. runPlayer switches to PLAYING and does the first pull, and stopPlayer releases the
 * track and returns to IDLE. Each loadNewAudioData pass writes every chunk the engine hands over
 * until it returns null, then notifies the periodic listener. The static helpers probe or compute
 * an output sample rate and buffer size and store them in the session before a track is built.
 */
package com.vc.hwlib.audio;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Build;

import com.vc.interfaces.observer.OnPeriodicEventListener;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.model.VCEngine;
import com.vc.utils.convertvalues.Numbers;
import com.vc.utils.file.AppFilesHelper;
import com.vc.utils.file.WavFile;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;

import java.io.IOException;

public class AudioPlayerJava {

    private static final String TAG = AudioPlayerJava.class.getSimpleName();
    /**
     * Read once when the class loads, so changing the debug flag later has no effect here.
     */
    private static final boolean PRINT_LOG = VCEngine.getConfig().isDebugAudio;

    public enum PlaybackState {
        IDLE, PLAYING,
    }

    private final OnPeriodicEventListener mOnPeriodicEventListener;

    private AudioSettings mAudioSettings;
    private AudioTrack mAudioTrack = null;
    private WavFile mWavFile = null;
    /**
     * Chunks written to the current track since it was created; together with the playback head it
     * estimates how many chunks are still queued.
     */
    private int addedBuffersCount = 0;

    private boolean mSaveToFile = false;

    private PlaybackState mPlaybackState = PlaybackState.IDLE;

    /**
     * Statistics only: runPlayer and stopPlayer reset them, and they are printed when logging is
     * on.
     */
    private int mAudioCallbackRunCount = 0;
    private int mLoadAudioDataCount = 0;
    private int mExtraLoopCount = 0;
    private int mLoopCount = 0;
    private long mLoadAudioDataTime = 0;

    public boolean isIdleState() {
        return mPlaybackState == PlaybackState.IDLE;
    }

    public boolean isPlayingState() {
        return mPlaybackState == PlaybackState.PLAYING;
    }

    /**
     * Size of the int length header in front of the PCM bytes in each array from the engine.
     */
    public static final int AUDIO_DATA_OFFSET = 4;

    AudioPlayerJava(OnPeriodicEventListener onPeriodicEventListener) {
        mOnPeriodicEventListener = onPeriodicEventListener;
    }

    public void runPlayer() {
        // Starting twice is an error; createPlayer may run before or after this, since it only
        // builds the track.
        if (isPlayingState()) {
            throw new IllegalStateException("Try to start player in invalid state");
        }
        mPlaybackState = PlaybackState.PLAYING;
        mAudioCallbackRunCount = 0;
        mLoadAudioDataCount = 0;
        mLoadAudioDataTime = 0;
        mExtraLoopCount = 0;
        mLoopCount = 0;
        loadNewAudioData();
    }

    public void stopPlayer() {
        if (PRINT_LOG) {
            TraceHelper.print();
        }
        destroyPlayer();
        mPlaybackState = PlaybackState.IDLE;
        if (PRINT_LOG) {
            TraceHelper.print("mLoadAudioDataCount = " + mLoadAudioDataCount + " mAudioCallbackRunCount = " + mAudioCallbackRunCount + " mLoopCount = " + mLoopCount
                    + " mExtraLoopCount = " + mExtraLoopCount + " time = " + mLoadAudioDataTime);
        }
        mAudioCallbackRunCount = 0;
        mLoadAudioDataCount = 0;
        mLoadAudioDataTime = 0;
        mExtraLoopCount = 0;
        mLoopCount = 0;
    }

    private void initAudioTrack(AudioSession audioSession) {
        mAudioSettings = AudioSettings.getSettingsForRate(audioSession.device().getOutParams().sampleRate);
        if (VCEngine.getConfig().isShowAudioRenderCallbacks) {
            AppLogger.i(TAG, "initAudioTrack. sample size in frames = " + mAudioSettings.sampleSizeInFrames + " audio buffer size = " + mAudioSettings.sampleSizeInBytes);
        }
        // Relies on createPlayer having called destroyPlayer first; a leftover track is treated as
        // an error.
        if (mAudioTrack != null) {
            throw new IllegalStateException("AudioTrack already exist!");
        }
        AudioDeviceDescriptor.DevParams audioDeviceParams = audioSession.device().getOutParams();
        // The buffer size comes from the device's buffer length in samples, not from
        // mAudioSettings.
        mAudioTrack = new AudioTrack(audioSession.getStream(), audioDeviceParams.sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, AudioSettings.getBufferSizeFromSamplesCount(audioDeviceParams.bufferSizeInSamples), AudioTrack.MODE_STREAM);
        if (mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            throw new IllegalStateException("Filed init AudioTrack. " + mAudioSettings);
        }
        WavFile wavFile = null;
        if (mSaveToFile) {
            // Deletes any earlier debug file. A null name, or an IOException while opening the
            // file, just leaves recording off.
            final String fileName = AppFilesHelper.deleteExternalAppFile("received.wav");
            if (fileName != null) {
                try {
                    wavFile = new WavFile(fileName, AudioSettings.CHANNEL_NUMBER, mAudioSettings.sampleRate, AudioSettings.AUDIO_FORMAT_BITS_PER_SAMPLE);
                } catch (IOException e) {
                    AppLogger.printStackTraceI(e);
                }
            }
        }
        mWavFile = wavFile;
    }

    public void destroyPlayer() {
        if (mAudioTrack != null) {
            mAudioTrack.setPlaybackPositionUpdateListener(null);
            // AudioTrack.stop throws on an uninitialized track, so stop runs only for an
            // initialized track that is not already stopped.
            if (mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED && mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                mAudioTrack.stop();
            }
            mAudioTrack.release();
            mAudioTrack = null;
        }
        if (mWavFile != null) {
            try {
                mWavFile.close();
            } catch (IOException e) {
                AppLogger.printStackTraceI(e);
            } finally {
                // Cleared in finally, so a failed close never leaves the old file attached to the
                // next track.
                mWavFile = null;
            }
        }
    }

    public boolean createPlayer(AudioSession audioSession, boolean saveForDebug) {
        destroyPlayer();

        mSaveToFile = saveForDebug;
        initAudioTrack(audioSession);
        mAudioTrack.setPlaybackHeadPosition(0);
        mAudioTrack.setStereoVolume(AudioTrack.getMaxVolume(), AudioTrack.getMaxVolume());
        // Reset because the new track's playback head starts at zero, which keeps the queued-chunk
        // estimate consistent.
        addedBuffersCount = 0;
        // The track is built in either state; the return value only reports whether runPlayer has
        // already started playback.
        if (!isPlayingState()) {
            return false;
        }
        if (PRINT_LOG) {
            TraceHelper.print();
        }
        return true;
    }

    public void loadNewAudioData() {
        if (!isPlayingState()) {
            return;
        }
        if (PRINT_LOG) {
            TraceHelper.print();
        }
        mAudioCallbackRunCount++;
        final long start = System.currentTimeMillis();
        // Track and file are read once into locals, so the whole pass works on the same pair.
        final AudioTrack audioTrack = mAudioTrack;
        final WavFile wavFile = mWavFile;
        int loopCount = 0;
        int state;
        if (audioTrack != null && (state = audioTrack.getState()) != AudioTrack.STATE_UNINITIALIZED) {
            if (VCEngine.getConfig().isShowAudioRenderCallbacks) {
                AppLogger.i(TAG, "Run add audio data. Render state = " + state + " sample size in frames = " + mAudioSettings.sampleSizeInFrames + " sample size in bytes = " + mAudioSettings.sampleSizeInBytes);
            }
            while (isPlayingState()) {
                // Chunks already played, worked out from the head position in frames. For example,
                // with sampleSizeInFrames 480 and the head at 1440, renderedFrames is 3; if 5
                // chunks were added, buffed is 2, and that queued count is passed to the engine.
                final int renderedFrames = audioTrack.getPlaybackHeadPosition() / mAudioSettings.sampleSizeInFrames;
                final int buffed = addedBuffersCount - renderedFrames;
                final byte[] bufferBytes = getJniManager().GetAudioData(buffed);
                // A null array means the engine has no more data for now and ends this pass.
                if (bufferBytes == null) {
                    break;
                }
                loopCount++;
                final int byteBufferLength = Numbers.byteArrayToInt(bufferBytes);
                // The header length must be positive, a whole number of chunks, and fit after the
                // header; anything else throws with the length as its message.
                if (byteBufferLength <= 0 || byteBufferLength % mAudioSettings.sampleSizeInBytes != 0 || byteBufferLength > bufferBytes.length - AudioPlayerJava.AUDIO_DATA_OFFSET) {
                    throw new IllegalArgumentException("" + byteBufferLength);
                }
                if (PRINT_LOG) {
                    TraceHelper.print("get byte buffer. length = " + byteBufferLength);
                }
                addedBuffersCount += byteBufferLength / mAudioSettings.sampleSizeInBytes;
                switch (audioTrack.getPlayState()) {
                    // A stopped track is started when its first data arrives and then falls
                    // through to the write; paused or playing tracks are written to directly.
                    case AudioTrack.PLAYSTATE_STOPPED:
                        if (!isPlayingState()) {
                            return;
                        }
                        audioTrack.play();
                    case AudioTrack.PLAYSTATE_PAUSED:
                    case AudioTrack.PLAYSTATE_PLAYING:
                        break;
                    // Any other state skips this chunk's write, although the chunk has already
                    // been added to addedBuffersCount.
                    default:
                        if (PRINT_LOG) {
                            AppLogger.e(TAG, "Unexpected render play state. playState = " + audioTrack.getPlayState());
                        }
                        continue;
                }
                if (VCEngine.getConfig().isShowAudioRenderCallbacks) {
                    AppLogger.i(TAG, "add fo play " + byteBufferLength + " bytes. buffer size = " + bufferBytes.length);
                }
                ++mLoadAudioDataCount;
                if (wavFile != null) {
                    try {
                        // Debug copy only; write errors are swallowed so playback goes on.
                        wavFile.write(bufferBytes, AUDIO_DATA_OFFSET, byteBufferLength);
                    } catch (IOException e) {
                    }
                }
                audioTrack.write(bufferBytes, AUDIO_DATA_OFFSET, byteBufferLength);
            }
            if (VCEngine.getConfig().isShowAudioRenderCallbacks) {
                AppLogger.i(TAG, "all available audio data loaded to render");
            }
        }
        if (PRINT_LOG) {
            TraceHelper.print("loopCount " + loopCount);
        }
        mLoadAudioDataTime += (System.currentTimeMillis() - start);
        // Counts the passes beyond the first in each call: 0 or 1 loops add nothing, 3 loops add
        // 2.
        mExtraLoopCount += (loopCount == 1 || loopCount <= 1) ? 0 : loopCount - 1;
        mLoopCount += loopCount;
        // Fires on every call that gets past the state check, including calls where no track
        // exists or no data was loaded.
        mOnPeriodicEventListener.onPeriodicNotification();
    }

    private JniMethodConvention getJniManager() {
        return VCEngine.getManagers().getAppLogic().getJniManager();
    }

    public static boolean checkAndSetParams(AudioSession audioSession, int initSampleRate, int initSamplesInFrame) {
        // Runs only on Android N or later; older versions probe nothing and return false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (PRINT_LOG) {
                int[] sampleRates = audioSession.getParams().getSysParams().getSampleRates();
                AppLogger.i(TAG, "Supported samplerates count " + sampleRates.length);
                for (int rate : sampleRates) {
                    AppLogger.i(TAG, "Supported samplerate: " + rate);
                }
            }
            AudioTrack audioTrack = null;
            int sampleRate = 48000;
            int sizeFrames = 0;
            try {
                int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                // A sample rate of 0 lets the probe track take the output's native rate, which is
                // read back below; the buffer size was computed for 48000 as a first guess.
                audioTrack = new AudioTrack(audioSession.getStream(), 0, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
                if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                    AppLogger.e(TAG, "Can't create player");
                    return false;
                }
                sampleRate = audioTrack.getSampleRate();
                // At 48000 the guessed buffer already fits, so the track's frame count is kept.
                // Otherwise the minimum buffer for the real rate is converted to samples and
                // applied, and the current size is kept if the track rejects it with a negative
                // result.
                if (sampleRate == 48000) {
                    sizeFrames = audioTrack.getBufferSizeInFrames();
                } else {
                    minBufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                    sizeFrames = audioTrack.setBufferSizeInFrames(AudioSettings.getSamplesCountFromBufferSize(minBufferSize));
                    if (sizeFrames < 0) {
                        AppLogger.e(TAG, "Can't set new buffer size " + minBufferSize + " bytes");
                        sizeFrames = audioTrack.getBufferSizeInFrames();
                    }
                }
            } catch (Exception e) {
                AppLogger.e(TAG, "Test player " + e.getMessage());
                return false;
            } finally {
                // The probe track is used only for these measurements and is released on every
                // path, early returns included.
                if (audioTrack != null) {
                    audioTrack.release();
                }
            }
            audioSession.setDevParams(sampleRate, sizeFrames);
            return true;
        }
        return false;
    }

    public static boolean setParams(AudioSession audioSession, int sampleRate, int sizeFrames) {
        // A missing rate is a caller error. A missing buffer size is instead derived from the
        // platform minimum for mono 16-bit output.
        if (sampleRate <= 0) {
            throw new IllegalStateException("No samplerate");
        }
        if (sizeFrames <= 0) {
            int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // Either error code from getMinBufferSize means the rate cannot be used, so nothing is
            // stored.
            if (minBufferSize == AudioTrack.ERROR_BAD_VALUE || minBufferSize == AudioTrack.ERROR) {
                return false;
            }
            sizeFrames = AudioSettings.getSamplesCountFromBufferSize(minBufferSize);
        }
        // Catches a derived sample count of zero or less; the values are logged and false is
        // returned.
        if (sampleRate > 0 && sizeFrames > 0) {
            audioSession.setDevParams(sampleRate, sizeFrames);
            return true;
        } else {
            AppLogger.e(TAG, "Sample rate " + sampleRate + " samples " + sizeFrames);
        }
        return false;
    }
}
