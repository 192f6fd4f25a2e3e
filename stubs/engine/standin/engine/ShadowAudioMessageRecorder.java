package standin.engine;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import android.os.SystemClock;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import static standin.engine.EngineServer.*;

/**
 * Engine stand-in: Robolectric shadow of com.vc.hwlib.audio.AudioMessageRecorder's native side, the audio engine's
 * voice-message recorder. Start reports the recording started; Stop writes the recording (its length follows the
 * time held, on the app's clock) to a file in the app's cache and reports it finished with its duration and volume
 * levels; Cancel drops it. It answers through the recorder's own On* callbacks, on the engine's worker.
 */
@Implements(className = "com.vc.hwlib.audio.AudioMessageRecorder", isInAndroidSdk = false)
public class ShadowAudioMessageRecorder {
    private static final String LOCK = "com.vc.jnilib.ObjectLock";
    @RealObject private Object recorder;
    private long startedAt = -1;

    @Implementation
    protected Object Create(String contactId) {
        return make(LOCK, 1L);
    }

    @Implementation
    protected void Start(@ClassName(LOCK) Object lock) {
        startedAt = SystemClock.uptimeMillis();
        EngineServer.get().post(() -> call(recorder, "OnRecordStarted"));
    }

    @Implementation
    protected int GetVolumeLevel(@ClassName(LOCK) Object lock) {
        return startedAt < 0 ? 0 : 64;
    }

    @Implementation
    protected void Stop(@ClassName(LOCK) Object lock) {
        if (startedAt < 0) return;
        int duration = (int) (SystemClock.uptimeMillis() - startedAt);
        startedAt = -1;
        File voice = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "voice-" + System.nanoTime() + ".m4a");
        try {
            Files.write(voice.toPath(), new byte[Math.max(1, duration)]); // a byte a millisecond of silence
        } catch (IOException e) {
            EngineServer.get().post(() -> call(recorder, "OnRecordFinished", duration, "", new byte[0], true));
            return;
        }
        byte[] levels = new byte[Math.max(1, duration / 100)]; // a volume level each 100 ms
        java.util.Arrays.fill(levels, (byte) 64);
        EngineServer.get().post(() -> call(recorder, "OnRecordFinished", duration, voice.getPath(), levels, false));
    }

    @Implementation
    protected void Cancel(@ClassName(LOCK) Object lock) {
        startedAt = -1;
        EngineServer.get().post(() -> call(recorder, "OnRecordCancelled"));
    }

    @Implementation
    protected void Destroy(@ClassName(LOCK) Object lock) {
        startedAt = -1;
    }
}
