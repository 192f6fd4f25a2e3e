/*
 * Tracks this app's audio focus on top of AudioManager. requestAudioFocus asks the platform
 * through requestAudioFocus_api, stores the answer in m_state and m_streamType, and returns 0
 * (none or failed), 1 (granted) or 2 (delayed). Later focus changes arrive in onAudioFocusChange,
 * which updates m_state and forwards them to the IFocusChangeListener. create always builds the
 * nested subclass, which wraps each request in an AudioFocusRequest and treats two streams as
 * equal when they map to the same AudioAttributes usage. m_state holds AudioManager focus codes,
 * with 0 meaning no request is held, so hasFocus is true only at AUDIOFOCUS_GAIN (1).
 */
package com.vc.hwlib.audio;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

public abstract class AudioFocus implements AudioManager.OnAudioFocusChangeListener {
    public static final int AUDIOFOCUS_NONE = 0;
    public static final int AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE = 4;
    public static final int AUDIOFOCUS_REQUEST_DELAYED = 2;
    protected final AudioManager mAudioManager;
    protected final IFocusChangeListener m_listener;

    /**
     * Holds 0 when nothing is held; otherwise the last AudioManager focus code: 1 for gain, or -1,
     * -2 or -3 for the losses.
     */
    protected int m_state;
    /**
     * Set only when a request is granted or delayed, and it keeps its old value after a release.
     */
    protected int m_streamType;

    protected static final String TAG = "AudioFocus";

    protected AudioFocus(final AudioManager audioManager, final IFocusChangeListener aListener) {
        m_state = AUDIOFOCUS_NONE;
        mAudioManager = audioManager;
        m_listener = aListener;
    }

    public static AudioFocus create(AudioManager audioManager, IFocusChangeListener aListener) {
        return new AudioFocusP3(audioManager, aListener);
    }

    public int getState() {
        return m_state;
    }

    public int getStreamType() {
        return m_streamType;
    }

    public boolean hasFocus() {
        return m_state == 1;
    }

    public abstract boolean sameStreams(int stream1, int stream2);

    /**
     * Losses and gains update m_state and reach the listener.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        // Only the three loss codes and AUDIOFOCUS_GAIN change state. Any other code is logged
        // when audio debugging is on and is otherwise ignored.
        switch (focusChange) {
            case -3:
            case -2:
            case -1:
            case 1:
                m_state = focusChange;
                m_listener.onAudioFocusChange(focusChange);
                break;
            default:
                if (VCEngine.getConfig().isDebugAudio) {
                    AppLogger.i(TAG, "Unhandled focus transition " + focusChange);
                }
        }
    }

    public void releaseAudioFocus() {
        // After a delayed grant m_state is -2, not 0, so the pending request is still abandoned
        // here.
        if(m_state != AUDIOFOCUS_NONE) {
            releaseAudioFocus_api();
            m_state = AUDIOFOCUS_NONE;
        }
    }

    public int requestAudioFocus(int stream) {
        int returnState;
        if (hasFocus()) {
            // A matching usage means no new request is made. For example, a held voice-call stream
            // followed by a request for the ring stream returns 1 at once, because both map to
            // voice communication.
            if (sameStreams(stream, m_streamType)) {
                return 1;
            }
            // A different usage needs the old request dropped first, so only one AudioFocusRequest
            // is held at a time.
            releaseAudioFocus();
        }

        returnState = requestAudioFocus_api(stream);
        if (returnState == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
            m_state = AUDIOFOCUS_NONE;
            return AUDIOFOCUS_NONE;
        } else if (returnState == AudioManager.AUDIOFOCUS_REQUEST_DELAYED) {
            m_streamType = stream;
            // A delayed grant is recorded as a transient loss. This keeps hasFocus false until the
            // platform later sends AUDIOFOCUS_GAIN to onAudioFocusChange.
            m_state = AudioManager.AUDIOFOCUS_LOSS_TRANSIENT;
            return AUDIOFOCUS_REQUEST_DELAYED;
        } else if(returnState == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            m_streamType = stream;
            m_state = AudioManager.AUDIOFOCUS_GAIN;
            return AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }

        // unexpected result: drop whatever request was made
        releaseAudioFocus_api();
        m_state = AUDIOFOCUS_NONE;
        return AUDIOFOCUS_NONE;
    }

    protected abstract int releaseAudioFocus_api();

    protected abstract int requestAudioFocus_api(int streamType);

    public boolean hasFocus(final int stream) {
        return m_state == 1 && sameStreams(stream, m_streamType);
    }

    private static class AudioFocusP3 extends AudioFocus {
        private AudioFocusRequest m_focusRequest = null;

        private int getUsageFromStreamType(final int stream) {
            // Only STREAM_MUSIC maps to media. Every other stream type, including unknown values,
            // maps to voice communication.
            switch (stream) {
                case AudioManager.STREAM_MUSIC:
                    return AudioAttributes.USAGE_MEDIA;
                default:
                    return AudioAttributes.USAGE_VOICE_COMMUNICATION;
            }
        }

        @Override
        public boolean sameStreams(final int stream1, final int stream2) {
            return stream1 == stream2 || getUsageFromStreamType(stream1) == getUsageFromStreamType(stream2);
        }

        @Override
        protected int releaseAudioFocus_api() {
            if(m_focusRequest != null) {
                // The field is cleared before abandoning. A repeated release then finds null and
                // reports granted without calling the platform again.
                AudioFocusRequest request = m_focusRequest;
                m_focusRequest = null;
                return mAudioManager.abandonAudioFocusRequest(request);
            } else {
                return AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            }
        }

        @Override
        protected int requestAudioFocus_api(final int streamType) {
            int usage = this.getUsageFromStreamType(streamType);
            AudioAttributes attr = (new AudioAttributes.Builder())
                    .setUsage(usage)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();

            // Builds a transient-gain request with speech content and this object as its listener.
            // Both boolean flags evaluate to false because AUDIOFOCUS_NONE is 0, so delayed gain
            // is not accepted and pausing on duck is not requested.
            m_focusRequest = (new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT))
                    .setAudioAttributes(attr)
                    .setAcceptsDelayedFocusGain(AUDIOFOCUS_NONE != 0)
                    .setOnAudioFocusChangeListener(this)
                    .setWillPauseWhenDucked(AUDIOFOCUS_NONE != 0)
                    .build();

            // The request stays in m_focusRequest so that releaseAudioFocus_api can abandon the
            // same object.
            return mAudioManager.requestAudioFocus(m_focusRequest);
        }

        public AudioFocusP3(final AudioManager audioManagaer, final IFocusChangeListener freshListener) {
            super(audioManagaer,freshListener);
        }
    }

    /**
     * Package-private, so only classes in this package can supply a listener.
     */
    interface IFocusChangeListener {
        void onAudioFocusChange(int focusChange);
    }
}
