/*
 * Java side of a native audio-message recorder for one contact id. The constructor creates the
 * native object and keeps its ObjectLock handle. Start, Stop, Cancel and GetVolumeLevel pass that
 * handle to the matching native calls, and close destroys it once. The private On... methods
 * forward recorder events to the current RecorderListener, and the focus methods ask the shared
 * AudioFocusControl to request or release audio focus.
 */
package com.vc.hwlib.audio;

import com.vc.jnilib.ObjectLock;

/**
 * Internally used class to record audio message
 */
public class AudioMessageRecorder implements AutoCloseable {
    public static final float MAX_VOLUME = 127;

    private RecorderListener listener = null;
    private ObjectLock mJniInstance;
    private String mId;

    private native void Cancel(ObjectLock lock);

    private native ObjectLock Create(String contactId);

    private native void Destroy(ObjectLock lock);

    private native int GetVolumeLevel(ObjectLock lock);

    private native void Start(ObjectLock lock);

    private native void Stop(ObjectLock lock);

    public AudioMessageRecorder(String id) {
        mId = id;
        // The native object exists from construction on; the class is AutoCloseable, so
        // try-with-resources can release it.
        mJniInstance = Create(mId);
    }

    public void Cancel() {
        Cancel(mJniInstance);
    }

    public int GetVolumeLevel() {
        return GetVolumeLevel(mJniInstance);
    }

    public void Start() {
        Start(mJniInstance);
    }

    public void Stop() {
        Stop(mJniInstance);
    }

    /**
     * Release JNI instance, must be called when instance is not needed
     */
    @Override
    public void close() {
        // The null check makes repeated close calls do nothing; the handle is cleared after it is
        // destroyed.
        if (mJniInstance != null) {
            Destroy(mJniInstance);
            mJniInstance = null;
        }
    }

    public void removeListener() {
        // Once the listener is removed, the On... methods drop events instead of forwarding them.
        listener = null;
    }

    public void setListener(RecorderListener recorderListener) {
        listener = recorderListener;
    }

    private void OnRecordCancelled() {
        if (listener != null) {
            listener.handleRecordCanceled();
        }
    }

    private void OnRecordFailedToStart() {
        if (listener != null) {
            listener.handleOnRecordFailedToStart();
        }
    }

    /**
     * Status, file path, volume-level bytes and completion flag are passed through unchanged.
     */
    private void OnRecordFinished(int nAudioStatus, String strAudioPath, byte[] volLevelData, boolean isComplete) {
        if (listener != null) {
            listener.handleOnRecordFinished(nAudioStatus, strAudioPath, volLevelData, isComplete);
        }
    }

    private void OnRecordStarted() {
        if (listener != null) {
            listener.handleOnRecordStarted();
        }
    }

    @SuppressWarnings("unused")
    private void ReleaseAudioFocus() {
        // Focus is held through the shared AudioFocusControl instance, not per recorder.
        AudioFocusControl.INSTANCE.release();
    }

    @SuppressWarnings("unused")
    private void RequestAudioFocus() {
        AudioFocusControl.INSTANCE.request();
    }

    public interface RecorderListener {
        void handleRecordCanceled();

        void handleOnRecordFailedToStart();

        void handleOnRecordFinished(int nAudioStatus, String strAudioPath, byte[] volLevelData, boolean isComplete);

        void handleOnRecordStarted();
    }
}
